package app.prefs;

import android.content.Context;
import android.net.Uri;

import java.io.Closeable;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Writes the selected apps and markets to a backup file as one base64 line per entry.
 */
public final class ExportSettingsJob extends L0.f implements R0.p_2 {
    public final S0.g_2 resultHolder;

    public ExportSettingsJob(S0.g_2 result, Context context, Uri uri, J0.d_2 continuation) {
        super(continuation);
        this.resultHolder = result;
        this.context = context;
        this.uri = uri;
    }

    public final Context context;
    public final Uri uri;
    @Override
    public final Object g(Object outcome) {
        S0.g_2 result;
        // Rethrows a failure passed in from the previous step before doing any work.
        A.h_2.i0(outcome);
        boolean flag = false;
        try {
            // Nothing is written unless apps or markets changed; the result then stays false.
            if (AppSelection.appsChanged.get() || AppSelection.marketsChanged.get()) {
                // A null stream still reports success without writing anything.
                OutputStream stream = context.getContentResolver().openOutputStream(uri);
                {
                    if (stream != null) {
                        Closeable closeableStream = stream;
                        Throwable outerThrowable1 = null;
                        try {
                            OutputStreamWriter writer = new OutputStreamWriter((OutputStream) closeableStream);
                            Closeable writerC = writer;
                            Throwable outerThrowable2 = null;

                            try {
                                // Format: version 2, then each key followed by its value, ending
                                // with the eof marker. The importer depends on this order and key
                                // spelling.
                                ArrayList lines = H0.b.n0(A.h_2.M(AppSelection.encodeBase64("2")),
                                        A.h_2.M(AppSelection.encodeBase64("PREF_SELECTED_APPS")));
                                String selected = AppSelection.joinSelected((ArrayList) AppSelection.selectedApps, false);
                                // An empty selection is written as na so every key has a value
                                // line; import maps na back to empty.
                                if (selected.length() == 0) {
                                    selected = "na";
                                }
                                lines = H0.b.n0(lines, A.h_2.M(AppSelection.encodeBase64(selected)));

                                lines = H0.b.n0(lines, A.h_2.M(AppSelection.encodeBase64("PREF_CUSTOM_SELECTED_APPS")));

                                String custom = AppSelection.joinSelected((ArrayList) AppSelection.customSelectedApps, false);

                                if (custom.length() == 0) {
                                    custom = "na";
                                }

                                lines = H0.b.n0(lines, A.h_2.M(AppSelection.encodeBase64(custom)));

                                lines = H0.b.n0(lines, A.h_2.M(AppSelection.encodeBase64("PREF_SELECTED_MARKETS")));

                                String markets = AppSelection.joinSelected((ArrayList) AppSelection.selectedMarkets, false);

                                if (markets.length() == 0) {
                                    markets = "na";
                                }

                                lines = H0.b.n0(lines, A.h_2.M(AppSelection.encodeBase64(markets)));

                                lines = H0.b.n0(lines, A.h_2.M(AppSelection.encodeBase64("PREF_CUSTOM_SELECTED_MARKETS")));

                                String custom2 = AppSelection.joinSelected((ArrayList) AppSelection.customSelectedMarkets, false);

                                if (custom2.length() == 0) {
                                    custom2 = "na";
                                }

                                lines = H0.b.n0(lines, A.h_2.M(AppSelection.encodeBase64(custom2)));

                                lines = H0.b.n0(lines, A.h_2.M(AppSelection.encodeBase64("eof")));

                                Iterator lineIterator = lines.iterator();

                                while (lineIterator.hasNext()) {
                                    Object element = lineIterator.next();
                                    CharSequence item = (CharSequence) element;
                                    // Each line ends in a newline; the importer skips empty lines.
                                    writer.write((String) item + "\n");
                                }
                            } catch (Throwable throwable1) {
                                outerThrowable2 = throwable1;

                                try {
                                    throw outerThrowable2;
                                } finally {
                                    Closeable writerCDup = writerC;
                                    try {
                                        M.z_2.k(writerCDup, outerThrowable2);
                                    } catch (Throwable throwable3) {
                                        outerThrowable2 = throwable3;
                                    }
                                }
                            }

                            writer.close();
                        } catch (Throwable throwable2) {
                            outerThrowable1 = throwable2;

                            try {
                                throw outerThrowable1;
                            } finally {
                                Closeable streamC = closeableStream;
                                try {
                                    M.z_2.k(streamC, outerThrowable1);
                                } catch (Throwable throwable4) {
                                    outerThrowable1 = throwable4;
                                }
                            }
                        }

                        stream.close();
                    }

                    flag = true;
                }

                result = resultHolder;
                result.a = flag;
                return G0.f.c;
            }
        } catch (Throwable throwable) {
            result = resultHolder;
            result.a = false;
            return G0.f.c;
        }

        result = resultHolder;
        result.a = flag;
        return G0.f.c;
    }
    @Override
    public final Object c(Object obj, Object obj2) {
        Z0.s_2 scope = (Z0.s_2) obj;
        ExportSettingsJob exportSettingsJob = (ExportSettingsJob) a((J0.d_2) obj2, scope);
        G0.f unit = G0.f.c;
        exportSettingsJob.g(unit);
        return unit;
    }

    @Override
    public final J0.d_2 a(J0.d_2 continuation, Object obj) {
        return new ExportSettingsJob(resultHolder, context, uri, continuation);
    }
}

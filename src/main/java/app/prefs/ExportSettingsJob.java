/*
 * Writes the four app and market selection lists to a document chosen by Uri, as a text backup
 * that ImportSettingsJob reads as format 2. Every line is a Base64-encoded string followed by a
 * newline: the version "2", then a key line and a value line for each list, then "eof". The
 * outcome goes into the shared resultHolder as a Boolean, not into the return value, so whoever
 * runs the job reads it afterwards. invoke makes a fresh copy through create and runs
 * invokeSuspend straight away.
 */
package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.net.Uri;

import java.io.Closeable;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExportSettingsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared with the caller; receives true or false when invokeSuspend ends.
     */
    public final Ref.ObjectRef resultHolder;

    public ExportSettingsJob(Ref.ObjectRef result, Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.resultHolder = result;
        this.context = context;
        this.uri = uri;
    }

    public final Context context;
    public final Uri uri;
    @Override
    public final Object invokeSuspend(Object outcome) {
        Ref.ObjectRef result;
        ResultKt.throwOnFailure(outcome);
        // Stays false unless the export branch below is entered, so with no pending changes the
        // holder ends up false.
        boolean flag = false;
        try {
            // Export runs only when the app or market selections are marked changed; otherwise
            // nothing is opened or written.
            if (AppSelection.appsChanged.get() || AppSelection.marketsChanged.get()) {
                // openOutputStream may return null, in which case the writing block is skipped.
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
                                // Each plus call returns a new list, so the order of these steps
                                // is the order in the file: version, then key before value for
                                // each list.
                                List lines = CollectionsKt.plus(CollectionsKt.listOf(AppSelection.encodeBase64("2")),
                                        CollectionsKt.listOf(AppSelection.encodeBase64("PREF_SELECTED_APPS")));
                                String selected = AppSelection.joinSelected((ArrayList) AppSelection.selectedApps, false);
                                // An empty joined list is replaced by the placeholder "na", which
                                // the importer maps back to an empty value.
                                if (selected.length() == 0) {
                                    selected = "na";
                                }
                                lines = CollectionsKt.plus(lines, CollectionsKt.listOf(AppSelection.encodeBase64(selected)));

                                lines = CollectionsKt.plus(lines, CollectionsKt.listOf(AppSelection.encodeBase64("PREF_CUSTOM_SELECTED_APPS")));

                                String custom = AppSelection.joinSelected((ArrayList) AppSelection.customSelectedApps, false);

                                if (custom.length() == 0) {
                                    custom = "na";
                                }

                                lines = CollectionsKt.plus(lines, CollectionsKt.listOf(AppSelection.encodeBase64(custom)));

                                lines = CollectionsKt.plus(lines, CollectionsKt.listOf(AppSelection.encodeBase64("PREF_SELECTED_MARKETS")));

                                String markets = AppSelection.joinSelected((ArrayList) AppSelection.selectedMarkets, false);

                                if (markets.length() == 0) {
                                    markets = "na";
                                }

                                lines = CollectionsKt.plus(lines, CollectionsKt.listOf(AppSelection.encodeBase64(markets)));

                                lines = CollectionsKt.plus(lines, CollectionsKt.listOf(AppSelection.encodeBase64("PREF_CUSTOM_SELECTED_MARKETS")));

                                String custom2 = AppSelection.joinSelected((ArrayList) AppSelection.customSelectedMarkets, false);

                                if (custom2.length() == 0) {
                                    custom2 = "na";
                                }

                                lines = CollectionsKt.plus(lines, CollectionsKt.listOf(AppSelection.encodeBase64(custom2)));

                                // The "eof" marker lets the importer store the last value, since
                                // it stores a buffered value only when the next key or marker line
                                // arrives.
                                lines = CollectionsKt.plus(lines, CollectionsKt.listOf(AppSelection.encodeBase64("eof")));

                                Iterator lineIterator = lines.iterator();

                                // Each encoded line ends with "\n"; the importer reads line by
                                // line and skips empty lines.
                                while (lineIterator.hasNext()) {
                                    Object element = lineIterator.next();
                                    CharSequence item = (CharSequence) element;
                                    writer.write((String) item + "\n");
                                }
                            } catch (Throwable throwable1) {
                                // A write error is rethrown after CloseableKt.closeFinally closes
                                // the writer, with any failure in close attached to the first
                                // error.
                                outerThrowable2 = throwable1;

                                try {
                                    throw outerThrowable2;
                                } finally {
                                    Closeable writerCDup = writerC;
                                    try {
                                        CloseableKt.closeFinally(writerCDup, outerThrowable2);
                                    } catch (Throwable throwable3) {
                                        outerThrowable2 = throwable3;
                                    }
                                }
                            }

                            writer.close();
                        } catch (Throwable throwable2) {
                            // The same pattern closes the underlying stream and lets the error
                            // reach the outer catch.
                            outerThrowable1 = throwable2;

                            try {
                                throw outerThrowable1;
                            } finally {
                                Closeable streamC = closeableStream;
                                try {
                                    CloseableKt.closeFinally(streamC, outerThrowable1);
                                } catch (Throwable throwable4) {
                                    outerThrowable1 = throwable4;
                                }
                            }
                        }

                        stream.close();
                    }

                    flag = true;
                }

                // Copies the outcome into the shared holder; the job's return value is always
                // Unit.
                result = resultHolder;
                result.element = flag;
                return Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            // Any failure, from opening the Uri to writing or closing, reports false.
            result = resultHolder;
            result.element = false;
            return Unit.INSTANCE;
        }

        // Reached when nothing had changed; flag is still false here.
        result = resultHolder;
        result.element = flag;
        return Unit.INSTANCE;
    }
    /**
     * Builds a new job bound to the same holder, context and Uri and runs its body at once with
     * Unit, so the work happens on the thread that calls invoke.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope scope = (CoroutineScope) value;
        ExportSettingsJob exportSettingsJob = (ExportSettingsJob) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        exportSettingsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Every copy shares the same resultHolder, so a result written by a copy is visible to the
        // creator.
        return new ExportSettingsJob(resultHolder, context, uri, continuation);
    }
}

/*
 * Restores the app and market selection lists from a backup document chosen by Uri. It first reads
 * every non-empty line into memory, then decodes the first line from Base64 and parses it as a
 * decimal format version; version 2 restores all four lists and version 1 restores the two app
 * lists and resets the markets. The remaining lines are Base64 decoded and grouped into key and
 * value blocks, and the resulting strings replace the shared lists in AppSelection. The outcome is
 * a Boolean in the shared resultHolder: true only when the file was read and a known version was
 * applied without error.
 */
package app.prefs;

import common.Closeables;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.CharsKt;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.net.Uri;

import app.bravitor.InstallerPackages;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public final class ImportSettingsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared with the caller; set to true briefly if reading worked, then reset to false until a
     * restore completes.
     */
    public final Ref.ObjectRef resultHolder;

    public ImportSettingsJob(Ref.ObjectRef result, Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.resultHolder = result;
        this.context = context;
        this.uri = uri;
    }

    public final Context context;
    public final Uri uri;
    @Override
    public final Object invokeSuspend(Object outcome) {
        // Collects raw, still encoded lines; it is created before any reading so it stays empty
        // when the Uri can't be opened.
        ArrayList lines = new ArrayList();
        ResultKt.throwOnFailure(outcome);
        boolean flag = false;

        String currentItem;
        try {
            // A null stream leaves flag false, so the holder ends false and no parsing is
            // attempted.
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                Closeable closeableStream = stream;
                Throwable outerThrowable1 = null;
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader((InputStream) closeableStream));
                    Closeable closeableReader = reader;
                    Throwable outerThrowable2 = null;

                    try {
                        while ((currentItem=reader.readLine())!=null) {
                            int lineLength = currentItem.length();
                            boolean isNotEmpty = lineLength > 0;
                            // Empty lines are skipped, so blank lines between or after entries
                            // never reach the parser.
                            if (isNotEmpty) {
                                lines.add(currentItem);
                            }
                        }
                    } catch (Throwable throwable1) {
                        // A read error is rethrown after the reader is closed, with any close
                        // failure attached, and ends in the outer catch with flag false.
                        outerThrowable2 = throwable1;

                        try {
                            throw outerThrowable2;
                        } finally {
                            Closeable readerC = closeableReader;
                            try {
                                CloseableKt.closeFinally(readerC, outerThrowable2);
                            } catch (Throwable throwable3) {
                                outerThrowable2 = throwable3;
                            }
                        }
                    }
                     reader.close();
                } catch (Throwable throwable2) {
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
                // Set only after both reader and stream closed without error.
                flag = true;
            }
        } catch (Throwable throwable) {
            flag = false;
        }

        // Holds the read outcome only briefly; it is overwritten with false below and becomes true
        // again only when a restore finishes.
        resultHolder.element = flag;
        if (flag) {
            resultHolder.element = false;
            int formatVersion = -1;
            // An empty file gives no version line, so formatVersion stays -1 and nothing is
            // restored.
            String version = lines.isEmpty() ? null : (String) lines.get(0);
            if (version != null) {
                 String version2 = AppSelection.decodeBase64(version);
                 CharsKt.checkRadix(10);
                 int length = version2.length();
                 int radix = 10;

                 Integer num = null;
                 // parses the version line as a signed decimal int, leaving num null when it is not one
                 parse:
                 if (length != 0) {
                     char it = version2.charAt(0);
                     // Digits are accumulated as a negative number so the range down to
                     // Integer.MIN_VALUE fits; limit is the lowest allowed total, widened to
                     // MIN_VALUE only after a leading minus sign.
                     int limit = -Integer.MAX_VALUE;
                     int index;
                     boolean negative;
                     // A first character below '0' can only be a sign; a lone sign or any other
                     // such character leaves num null.
                     int compare = it < '0' ? -1 : (it == '0' ? 0 : 1);
                     if (compare < 0) {
                         if (length == 1) {
                             break parse;
                         }
                         if (it == '-') {
                             limit = Integer.MIN_VALUE;
                             index = 1;
                             negative = true;
                         } else if (it == '+') {
                             index = 1;
                             negative = false;
                         } else {
                             break parse;
                         }
                     } else {
                         index = 0;
                         negative = false;
                     }
                     int result = 0;
                     // A first, loose bound on the running total; once the total falls below it,
                     // it is replaced by limit / radix, and falling below that too means the next
                     // multiply would overflow, so parsing stops with null.
                     int limitBeforeMul = -59652323;
                     while (true) {
                         if (index >= length) {
                             // result is zero or negative here, so it is negated back unless a
                             // minus sign was read. Example: "2" gives result 0*10-2 = -2 and num
                             // = 2; "-2" keeps -2.
                             num = negative ? result : -result;
                             break;
                         }
                         int charValue = Character.digit((int) version2.charAt(index), radix);
                         // Any non-digit, such as a space or a letter, ends parsing with num null
                         // and the version left at -1.
                         if (charValue < 0) {
                             break;
                         }
                         if (result < limitBeforeMul) {
                             if (limitBeforeMul != -59652323) {
                                 break;
                             }
                             limitBeforeMul = limit / radix;
                             if (result < limitBeforeMul) {
                                 break;
                             }
                         }
                         result *= radix;
                         // Checks before subtracting that result - charValue would not go below
                         // limit, which would overflow.
                         if (result < limit + charValue) {
                             break;
                         }
                         result -= charValue;
                         index++;
                     }
                 }

                 if (num != null) {
                     formatVersion = num;
                 }
            }

            // Only formats 2 and 1 are understood; any other version leaves the holder false and
            // the lists untouched.
            if (formatVersion == 2) {
                try {
                    // Skips the version line; each remaining line is decoded before it is
                    // classified.
                    Iterator iterator = CollectionsKt.drop(lines, 1).iterator();
                    String selected = "";
                    String custom =  "";
                    String currentKey = "";
                    String buffer =  "";
                    String selectedM = "";
                    String customM =  "";
                    while (iterator.hasNext()) {
                        Object element = iterator.next();

                        String line = (String) element;
                        String next= AppSelection.decodeBase64(line);
                        // A key or "eof" line closes the block of the previous key: its buffered
                        // text is stored, then the new key starts with an empty buffer. Other
                        // lines are joined onto buffer with no separator. Example: decoded lines
                        // PREF_SELECTED_APPS, "ab", "cd", "eof" store "abcd" as selected.
                        switch (next) {
                            case "PREF_SELECTED_APPS":
                            case "PREF_CUSTOM_SELECTED_APPS":
                            case "PREF_SELECTED_MARKETS":
                            case "PREF_CUSTOM_SELECTED_MARKETS":
                            case "eof":
                                // On the first key currentKey is still empty, so nothing is
                                // stored; "na" stands for an empty list.
                                switch (currentKey) {
                                    case "PREF_SELECTED_APPS":
                                        String v1 = !Intrinsics.areEqual(buffer, "na") ? buffer : null;

                                        selected = v1== null? "" : v1;
                                        break;
                                    case "PREF_SELECTED_MARKETS":
                                        String v3 = !Intrinsics.areEqual(buffer, "na") ? buffer : null;

                                        selectedM = v3 == null ? "" : v3;
                                        break;
                                    case "PREF_CUSTOM_SELECTED_APPS":
                                        String v2 = !Intrinsics.areEqual(buffer, "na") ? buffer : null;

                                        custom = v2 == null? "" : v2;
                                        break;
                                    case "PREF_CUSTOM_SELECTED_MARKETS":
                                        String v4 = !Intrinsics.areEqual(buffer, "na") ? buffer : null;

                                        customM = v4 == null ? "" : v4;
                                        break;
                                }
                                break;
                            default:
                                // continue skips the reset below, so the text keeps building until
                                // the next key line.
                                buffer += next;
                                continue;
                        }
                        // Text after "eof" is buffered under the "eof" key and never stored; a key
                        // that appears twice keeps its last value.
                        currentKey = next;
                        buffer = "";
                    }

                    // Keys absent from the file keep their initial empty string and are applied
                    // like any other value.
                    Closeables.replaceAll((ArrayList) AppSelection.selectedApps, AppSelection.splitAndTrim(selected));
                    Closeables.replaceAll((ArrayList) AppSelection.customSelectedApps, AppSelection.splitAndTrim(custom));
                    Closeables.replaceAll((ArrayList) AppSelection.selectedMarkets, AppSelection.splitAndTrim(selectedM));
                    Closeables.replaceAll((ArrayList) AppSelection.customSelectedMarkets, AppSelection.splitAndTrim(customM));
                    AppSelection.apps.clear();
                    AppSelection.markets.clear();
                    // The counts are recomputed only after the lists are replaced, so they reflect
                    // the restored values.
                    AppSelection.updateAppsCount();
                    AppSelection.updateMarketsCount();
                    // Marks the selection as changed, which also lets ExportSettingsJob write it
                    // out again.
                    AppSelection.appsChanged.set(true);
                    // Set last, so an exception in any step above leaves the result false even
                    // though some lists may already be replaced.
                    resultHolder.element = true;
                } catch (Throwable throwable) {
                    // a malformed backup leaves the result false
                }
            } else if (formatVersion == 1) {
                try {
                    // Format 1 knows only the two app keys and "eof"; a market key line would be
                    // treated as value text and joined into the current buffer.
                    Iterator iterator = CollectionsKt.drop(lines, 1).iterator();
                    String selected = "";
                    String buffer = "";
                    String custom =  "";
                    String currentKey = "";
                    while (iterator.hasNext()) {
                        Object element = iterator.next();

                        String line = (String) element;
                        String next = AppSelection.decodeBase64(line);
                        switch (next) {
                            case "PREF_SELECTED_APPS":
                            case "PREF_CUSTOM_SELECTED_APPS":
                            case "eof":
                                if (Intrinsics.areEqual(currentKey, "PREF_SELECTED_APPS")) {
                                    String selectedValue = !Intrinsics.areEqual(buffer, "na") ? buffer : null;

                                    selected =  selectedValue == null ? "" : selectedValue;  }

                                else if (Intrinsics.areEqual(currentKey, "PREF_CUSTOM_SELECTED_APPS")) {
                                    String customValue = !Intrinsics.areEqual(buffer, "na") ? buffer : null;

                                    custom = customValue == null ? "" : customValue;  }
                                break;
                                default:
                                    buffer += next;
                                    continue;

                        }
                        currentKey = next;
                        buffer = "";
                    }

                    ArrayList selectedList = (ArrayList) AppSelection.selectedApps;
                    Closeables.replaceAll(selectedList, AppSelection.splitAndTrim(selected));
                    ArrayList customList = (ArrayList) AppSelection.customSelectedApps;
                    Closeables.replaceAll(customList, AppSelection.splitAndTrim(custom));
                    // Markets are not read in this format, so the selected markets are reset to
                    // the installer package list and the custom markets emptied.
                    Closeables.replaceAll((ArrayList) AppSelection.selectedMarkets, InstallerPackages.installerPackages);
                    AppSelection.customSelectedMarkets.clear();
                    AppSelection.apps.clear();
                    AppSelection.markets.clear();
                    AppSelection.updateAppsCount();
                    AppSelection.updateMarketsCount();
                    resultHolder.element = true;
                } catch (Throwable throwable) {
                    // a malformed backup leaves the result false
                }
            }
        }

        return Unit.INSTANCE;
    }
    /**
     * Runs a fresh copy at once with Unit and returns Unit; the outcome is only in resultHolder.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope scope = (CoroutineScope) value;
        ImportSettingsJob importSettingsJob = (ImportSettingsJob) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        importSettingsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy shares resultHolder, context and Uri with this job.
        return new ImportSettingsJob(resultHolder, context, uri, continuation);
    }
}

/*
 * Static helpers and shared flags for the search screen: scan and storage state bytes, the eject
 * flag, a cached storage root, one reusable message dialog, a size formatter, and a check that
 * compares result paths with the mount state. The static block fills the storage root and
 * storageState when the class first loads.
 */
package com.bridetra.coolreader.sd.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.reader.util.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class SearchUtil {
    /**
     * SearchThread sets this to STATE_ABORTED when storage drops mid-scan, and finishSearch reads
     * it to choose which messages to send.
     */
    public static byte state;
    /**
     * SearchThread sets this to MSG_FULL in its constructor, MSG_RESULT when run starts, and
     * MSG_RESULT_EMPTY in finishSearch.
     */
    public static byte searchState;
    public static int zeroSize = 0;
    /**
     * While true, unmounted storage does not abort a scan and SearchHandler does not show the
     * storage dialog.
     */
    private static boolean sdEjected = false;
    private static String storageRoot = null;
    public static byte STATE_IDLE = 0;
    public static byte STATE_SEARCHING = 1;
    public static byte STATE_DONE = 2;
    public static byte STATE_ABORTED = 3;
    public static byte STATE_PAUSED = 4;
    public static byte MSG_RESULT = 16;
    public static byte MSG_RESULT_EMPTY = 17;
    public static byte MSG_FULL = 18;
    public static byte STORAGE_UNMOUNTED = 32;
    public static byte STORAGE_MOUNTED = 33;
    public static byte storageState;
    public static Dialog dialog = null;


    public static Logger logger = Logger.getLogger("SearchModel");
    static {
        getStorageRoot();
        state = STATE_IDLE;
        // This local name hides the static field, so the checks below compare storage state
        // strings. Any state other than unmounted, removed or mounted leaves storageState at 0.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_UNMOUNTED)
                || state.equals(Environment.MEDIA_REMOVED)) {
            storageState = STORAGE_UNMOUNTED;
        } else if (state.equals(Environment.MEDIA_MOUNTED)) {
            storageState = STORAGE_MOUNTED;
        }
    }


    /**
     * Keeps a single dialog, dismissing any previous one first. The left button gets a
     * BookshelfReturnListener, while the right button and the close icon share one
     * DismissDialogListener. Callers can attach a dismiss listener to the returned dialog.
     */
    public static Dialog showMessageDialog(final Context context,
                                           final String message) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.common_dialog, null);

        dialog.setContentView(view);
        dialog.show();
        // Set after show; a ColorDrawable of 0 is fully transparent, so only the inflated layout
        // is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView dialog_title = (TextView) view
                .findViewById(R.id.dialog_common_title);
        ImageView dialog_icon = (ImageView) view
                .findViewById(R.id.dialog_common_close);
        TextView dialog_message = (TextView) view
                .findViewById(R.id.dialog_common_content);

        dialog_title.setSingleLine(true);
        // Sets 28 dp of padding on the left and right and keeps the top and bottom padding.
        dialog_title.setPadding(
                DensityUtil.dip2px(context, 28.0F),
                dialog_title.getPaddingTop(), DensityUtil.dip2px(context,
                        28.0F), dialog_title.getPaddingBottom());

        View add_btn = view
                .findViewById(R.id.dialog_common_left_ll);
        View cancel_btn = view
                .findViewById(R.id.dialog_common_right_ll);

        TextView areadybuy_txt_three = (TextView) view
                .findViewById(R.id.dialog_common_left_text);
        TextView areadybuy_txt_four = (TextView) view
                .findViewById(R.id.dialog_common_right_text);

        DismissDialogListener dialogListener = new DismissDialogListener();

        add_btn.setOnClickListener(new BookshelfReturnListener(context));
        cancel_btn.setOnClickListener(dialogListener);
        dialog_icon.setOnClickListener(dialogListener);
        dialog_message.setText(message);
        areadybuy_txt_three.setText(R.string.search_back_to_shelf);
        areadybuy_txt_four.setText(R.string.search_cancel);

        return dialog;
    }

    /**
     * Shows bytes as kilobytes with two decimals, so 2048 gives "2.00 K"; a size equal to zeroSize
     * (0) shows "0.01 K".
     */
    public static String formatSize(long size) {
        return (size != ((long) zeroSize)) ? String.format("%.2f K",
                (double) size / 1024.0) : "0.01 K";
    }

    public static void setSdEjected(boolean ejected) {
        sdEjected = ejected;
    }

    public static boolean isSdEjected() {
        return sdEjected;
    }

    /**
     * Returns false for an empty list, or when storage is mounted and the root is not under
     * "/mnt". Otherwise it looks for an item path starting with the storage root and returns true
     * when that result differs from the mount state. Example: mounted, root "/mnt/sdcard", no item
     * under it, gives true.
     */
    public static boolean containsRootEntries(List list) {
        boolean mounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        getStorageRoot();
        if (list.size()
                == 0
                || (true == mounted && false == storageRoot.startsWith("/mnt"))) {
            return false;
        }

        boolean found = false;
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            BookItem item = (BookItem) i.next();
            String path = item.getPath();
            if (path != null && storageRoot != null
                    && true == path.startsWith(storageRoot)) {
                found = true;
                break;
            }
        }

        return (true == found && false == mounted)
                || (false == found && true == mounted);
    }

    /**
     * Computed once and cached, with a trailing "/" removed, so "/sdcard/" becomes "/sdcard". If
     * the platform returns no directory it stays null and is retried on the next call.
     */
    public static String getStorageRoot() {
        if (null == storageRoot) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                storageRoot = file.getAbsolutePath();
                if (storageRoot.endsWith("/")) {
                    storageRoot = storageRoot.substring(
                            0,
                            storageRoot.length() - 1);
                }
            }
        }
        return storageRoot;
    }


}

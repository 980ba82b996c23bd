/*
 * Dialog for entering a new file name for a downloaded video while keeping its extension. The
 * constructor splits the given name at its last dot, and the edit box shows only the base part,
 * with illegal file-name characters filtered out as they are entered. Confirm validates the text
 * and, if a file of that name is already in the download folder, shows a toast instead of closing.
 * Otherwise it returns the trimmed base joined to the original extension. The window sits at the
 * top of the screen without dimming what is behind it and opens the keyboard.
 */
package com.lorsanor.fbvideo.downloader.view.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.andreabaccega.widget.FormEditText;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;

import java.io.File;

/**
 * dialog to enter a new file name
 */
public class RenameDialog extends BaseDialog {
    private OnRenameListener listener;

    private FormEditText nameEdit;
    private TextView titleView;

    private String title;
    /**
     * Both parts are filled in by the constructor; extension does not include the dot.
     */
    private String baseName;
    private String extension;

    public RenameDialog(Context context, String name, OnRenameListener listener) {
        super(context, 0);
        this.context = context;
        this.listener = listener;
        // The name must contain a dot, or lastIndexOf returns -1 and substring throws. For
        // example, "clip.final.mp4" gives base "clip.final" and extension "mp4".
        baseName = name.substring(0, name.lastIndexOf('.'));
        extension = name.substring(name.lastIndexOf('.') + 1, name.length());
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // Overrides BaseDialog's always-hidden keyboard mode so the keyboard opens with the name
        // field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        titleView = (TextView) findViewById(R.id.tvTitle);
        nameEdit = (FormEditText) findViewById(R.id.edName);
        nameEdit.setFilters(new InputFilter[]{nameFilter});
        if (!StringUtil.isNullOrBlank(baseName)) {
            nameEdit.setText(baseName);
            // Puts the caret at the end of the prefilled base name.
            nameEdit.setSelection(nameEdit.getText().toString().length());
        }

        // The title is read only here, so setTitle has an effect only when called before the
        // dialog is first shown.
        if (!StringUtil.isNullOrBlank(title))
            titleView.setText(title);

        findViewById(R.id.tvGotIt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the validators configured on the FormEditText; if they fail, nothing else
                // happens here and the dialog stays open.
                boolean passed = nameEdit.testValidity();
                if (passed) {
                    // An existing file keeps the dialog open with a toast so the user can pick
                    // another name.
                    if (nameExists()) {
                        Toast.makeText(getContext(), R.string.name_exist, Toast.LENGTH_LONG).show();
                    } else {
                        dismiss();
                        // For example, typing " my clip " with extension "mp4" reports "my
                        // clip.mp4".
                        if (listener != null)
                            listener.onRename(nameEdit.getText().toString().trim() + '.' + extension);
                    }
                }
            }
        });

        // Cancel closes the dialog without calling the listener.
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only stores the text; onCreate copies it to the title view, which exists only once the
     * layout is inflated.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds the same name that confirm would report and checks whether it exists in the current
     * download path.
     */
    private boolean nameExists() {
        String name = nameEdit.getText().toString().trim() + '.' + extension;
        File file = new File(PreferenceManager.getInstance().getDownloadPath(), name);
        return file.exists();
    }

    private InputFilter nameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Tests the whole inserted text as one substring of the illegal set. A single typed
            // character listed there is dropped by returning "", while a pasted run is dropped
            // only if that exact run occurs in the set. Returning null keeps the input as typed.
            if (source != null && AppConstants.ILLEGAL_FILENAME_CHARS.contains("" + source))
                return "";
            return null;
        }
    };

    public interface OnRenameListener {
        void onRename(String newName);
    }

}

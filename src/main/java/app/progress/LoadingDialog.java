/*
 * Progress dialog that swaps the default look for a custom layout on a transparent window, showing
 * the message passed to the constructor.
 */
package app.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.evralor.app.make.indicators.AVLoadingIndicatorView;
import com.slideshow.photomovie.videomaker.R;

public class LoadingDialog extends ProgressDialog {
    public String message;


    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background means only the custom layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_progress_dialog);
        ((TextView) findViewById(R.id.text_message)).setText(message);
        AVLoadingIndicatorView avi = findViewById(R.id.avloading_indicators);

    }

}

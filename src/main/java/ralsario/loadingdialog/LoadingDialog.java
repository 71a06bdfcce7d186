/*
 * Spins an image while the dialog is open. The constructor attaches the inflated layout, onCreate
 * (run by Dialog on first show) binds the views and loads the rotation, show starts it and cancel
 * stops it.
 */
package ralsario.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    Context context;
    public View contentView;
    private ImageView imageView;
    private Animation animation;
    /**
     * Null until onCreate runs, so callers can set its text only after the first show.
     */
    public TextView messageText;

    public LoadingDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        this.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = (ImageView) contentView.findViewById(R.id.dialog_img);
        messageText=(TextView) contentView.findViewById(R.id.dialog_txt);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.book_rotate_loading);
    }


    @Override
    public void show() {
        super.show();
        // Must follow super.show(): on the first call, that is what runs onCreate and sets
        // imageView and animation.
        imageView.startAnimation(animation);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (animation != null)
            animation.cancel();

    }
}

/*
 * Builds its layout in code: a preview strip, three bars of 0 to 255 for red, green and blue, and
 * an OK button. Each bar change recomputes color from all three bars, repaints the preview and
 * tells the listener. OK sends the final color with the flag and dismisses the dialog.
 */
package com.dorlabex.womentraditional.Suit.backgroundcolor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with a red, a green and a blue bar, starting from initialColor. Every change
 * reaches onColorSelected(int); the colour confirmed with OK reaches onColorSelected(int, true).
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean b);
    }

    private final OnColorSelectedListener listener;
    /**
     * Current colour; starts as initialColor and is replaced on every bar change.
     */
    private int color;
    private View preview;
    private final SeekBar[] channels = new SeekBar[3];

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.color = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView adds content, since Android only accepts
        // window features requested before that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp in pixels, used as padding and, tripled, as the preview's height; at density 2
        // that is 32 px and 96 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));

        // Bars start at initialColor's channels, so Color.GREEN gives 0, 255, 0.
        int[] start = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            // Progress is set before the listener is attached: a listener firing here would read
            // bars not yet created and report a colour nobody chose.
            channels[i].setProgress(start[i]);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so progress set from code also reports a colour.
                    color = Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
                    preview.setBackgroundColor(color);
                    listener.onColorSelected(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channels[i]);
        }

        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorSelected(color, true);
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}

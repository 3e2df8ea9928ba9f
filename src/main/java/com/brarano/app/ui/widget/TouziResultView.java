/*
 * Shows up to five value images, one for each entry of a values array, choosing a light or dark
 * drawable for each value by resource name. initViews inflates the layout and binds the five image
 * fields. setResult then hides all of them and reveals each slot that gets a drawable.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarano.app.R;
import com.brarano.app.util.ResourceUtils;

public class TouziResultView extends RelativeLayout {

    private ImageView valueImage0;
    private ImageView valueImage1;
    private ImageView valueImage2;
    private ImageView valueImage3;
    private ImageView valueImage4;

    /**
     * Slot i shows values[i]. Entries past index 4 are dropped, and a null values array leaves
     * every image hidden.
     */
    public void setResult(Integer[] values, int[] resultData, boolean isShaQiBan) {
        // Resetting first keeps slots from a previous, longer result from staying visible.
        valueImage0.setVisibility(View.GONE);
        valueImage1.setVisibility(View.GONE);
        valueImage2.setVisibility(View.GONE);
        valueImage3.setVisibility(View.GONE);
        valueImage4.setVisibility(View.GONE);
        if (values == null) {
            return;
        }
        for (int i = 0; i < values.length; i++) {
            int imgID = 0;
            // With no resultData, every value is drawn light.
            if (resultData == null) {
                imgID = ResourceUtils.getDrawableId("ic_touzi_value_light_" + values[i]);
            } else {
                // A value is light when it equals resultData[1], or when it is 1 and isShaQiBan is
                // false. Example: values {1,3,5}, resultData[1] = 3 and isShaQiBan false give
                // light 1, light 3 and dark 5; with isShaQiBan true, the 1 turns dark.
                if (values[i] == resultData[1] || (values[i] == 1 && !isShaQiBan)) {
                    imgID = ResourceUtils.getDrawableId("ic_touzi_value_light_" + values[i]);
                } else {
                    imgID = ResourceUtils.getDrawableId("ic_touzi_value_dark_" + values[i]);
                }
            }
            // A 0 id leaves that slot hidden by the reset above.
            if (imgID != 0) {
                switch (i) {
                    case 0:
                        valueImage0.setImageResource(imgID);
                        valueImage0.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        valueImage1.setImageResource(imgID);
                        valueImage1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        valueImage2.setImageResource(imgID);
                        valueImage2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        valueImage3.setImageResource(imgID);
                        valueImage3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        valueImage4.setImageResource(imgID);
                        valueImage4.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Must run before setResult, since it fills the image fields. Every constructor calls it.
     */
    public void initViews() {
        // Inflating with this as parent adds the layout's children to this view, so the
        // findViewById calls below find the five ImageViews.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_touzi_result_view, this);
        valueImage0 = findViewById(R.id.ivValue0);
        valueImage1 = findViewById(R.id.ivValue1);
        valueImage2 = findViewById(R.id.ivValue2);
        valueImage3 = findViewById(R.id.ivValue3);
        valueImage4 = findViewById(R.id.ivValue4);
    }

    public TouziResultView(Context context) {
        super(context);
        initViews();
    }

    public TouziResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TouziResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}

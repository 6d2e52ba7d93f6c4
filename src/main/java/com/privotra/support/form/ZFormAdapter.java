package com.privotra.support.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privotra.support.ZBaseAdapter;

import java.util.List;

/**
 * A list adapter over form items. Every row is inflated fresh from its item's layout and filled
 * by the item's populator, so a row never carries another item's listeners. The item keeps the
 * row, which then follows its enabled state without being inflated again.
 */
public class ZFormAdapter extends ZBaseAdapter<ZFormItem> {

    /** Fills a row inflated from an item's layout. */
    public static abstract class FormPopulator {
        public abstract View populate(Context context, View convertView, ZFormItem item);

        /** Shows the item's form title in its title view. */
        public void setupTitle(View view, ZFormItem item) {
            ((TextView) view.findViewById(item.titleLayoutResId)).setText(item.formTitle);
        }

        /** Shows the asterisk of a mandatory item. */
        public void setupAsterisk(View view, ZFormItem item) {
            View asterisk = view.findViewById(item.asteriskLayoutResId);
            if (asterisk != null) {
                asterisk.setVisibility(item.isMandatory ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** A text field: typing stores the content and, while enabled, marks the item edited. */
    public static final FormPopulator FORM_EDIT_TEXT = new FormPopulator() {
        @Override
        public View populate(Context context, View view, final ZFormItem item) {
            setupTitle(view, item);
            setupAsterisk(view, item);
            EditText editText = (EditText) view.findViewById(item.editViewLayoutResId);
            editText.setEnabled(item.isEnabled());
            editText.setText(item.getContent());
            editText.setTextColor(item.isEnabled() ? item.enabledTextColor : item.disabledTextColor);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setContent(s.toString());
                    if (item.isEnabled()) {
                        item.isEdited = true;
                        if (item.onChangedListener != null) {
                            item.onChangedListener.onChanged(null);
                        }
                    }
                }
            });
            return view;
        }
    };

    /** A button showing the content; clicking it runs the item's click listener. */
    public static final FormPopulator FORM_BUTTON = new FormPopulator() {
        @Override
        public View populate(Context context, View view, ZFormItem item) {
            setupTitle(view, item);
            setupAsterisk(view, item);
            TextView button = (TextView) view.findViewById(item.editViewLayoutResId);
            button.setText(item.getContent());
            button.setEnabled(item.isEnabled());
            button.setTextColor(item.isEnabled() ? item.enabledTextColor : item.disabledTextColor);
            button.setOnClickListener(item.onClickListener);
            return view;
        }
    };

    public ZFormAdapter(Context context, List<ZFormItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZFormItem item = list.get(position);
        View view = inflater.inflate(item.formLayoutResId, parent, false);
        item.populator.populate(context, view, item);
        item.row = view;
        return view;
    }
}

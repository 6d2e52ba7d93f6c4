package com.zalnevan;

import android.content.Context;
import android.view.View;

import com.privotra.support.form.ZFormAdapter;
import com.privotra.support.form.ZFormItem;

/**
 * Form populator that leaves the whole layout of its item to the fragment, as an edit-text form
 * item.
 */
class ActivitiesBuilderFormFragment$1 extends ZFormAdapter.FormPopulator {
    final /* synthetic */ ActivitiesBuilderFormFragment this$0;

    ActivitiesBuilderFormFragment$1(ActivitiesBuilderFormFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public View populate(Context context, View convertView, ZFormItem item) {
        this.this$0.populateCustomForm(context, convertView, item, ZFormAdapter.FORM_EDIT_TEXT);
        // The view passed in is filled and returned as is, never replaced.
        return convertView;
    }
}

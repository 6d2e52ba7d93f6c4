/*
 * Collects the settings of one form item through chained setters and copies them into a new
 * ZFormItem on each build. Every setter stores one field and returns the same builder, so calls
 * chain. Nothing is checked or defaulted: an unset resource id or colour stays 0, and an unset
 * title, populator or listener stays null. clone copies the builder field by field, so a
 * configured builder can be branched and each copy changed without touching the other.
 */
package com.privotra.support.form;

import android.view.View;

/**
 * Builds form items. A builder set up once serves as a template: each clone is an independent
 * copy to go on from.
 */
public class ZFormItemBuilder implements Cloneable {
    private String formTitle;
    private int formLayoutResId;
    private int titleLayoutResId;
    private int editViewLayoutResId;
    private int asteriskLayoutResId;
    private int enabledTextColor;
    private int disabledTextColor;
    private ZFormAdapter.FormPopulator populator;
    private boolean mandatory;
    private View.OnClickListener onClickListener;
    private ZFormItem.OnChangedListener onChangedListener;

    public ZFormItemBuilder setFormTitle(String formTitle) {
        this.formTitle = formTitle;
        return this;
    }

    public ZFormItemBuilder setFormLayoutResId(int formLayoutResId) {
        this.formLayoutResId = formLayoutResId;
        return this;
    }

    public ZFormItemBuilder setTitleLayoutResId(int titleLayoutResId) {
        this.titleLayoutResId = titleLayoutResId;
        return this;
    }

    public ZFormItemBuilder setEditViewLayoutResId(int editViewLayoutResId) {
        this.editViewLayoutResId = editViewLayoutResId;
        return this;
    }

    public ZFormItemBuilder setAsteriskLayoutResId(int asteriskLayoutResId) {
        this.asteriskLayoutResId = asteriskLayoutResId;
        return this;
    }

    public ZFormItemBuilder setEnabledTextColor(int enabledTextColor) {
        this.enabledTextColor = enabledTextColor;
        return this;
    }

    public ZFormItemBuilder setDisabledTextColor(int disabledTextColor) {
        this.disabledTextColor = disabledTextColor;
        return this;
    }

    public ZFormItemBuilder setPopulator(ZFormAdapter.FormPopulator populator) {
        this.populator = populator;
        return this;
    }

    public ZFormItemBuilder setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        return this;
    }

    public ZFormItemBuilder setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public ZFormItemBuilder setOnChangedListener(ZFormItem.OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
        return this;
    }

    /**
     * Object.clone makes a shallow copy. The ints, the boolean and the immutable title are copied,
     * while the populator and both listeners stay the same objects, shared with the original.
     */
    @Override
    public ZFormItemBuilder clone() {
        try {
            return (ZFormItemBuilder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each call makes a new item, so one builder can build many items. Later setter calls change
     * only the builder and leave items already built untouched. The built items share the
     * populator and listener objects.
     */
    public ZFormItem build() {
        ZFormItem item = new ZFormItem();
        item.formTitle = formTitle;
        item.formLayoutResId = formLayoutResId;
        item.titleLayoutResId = titleLayoutResId;
        item.editViewLayoutResId = editViewLayoutResId;
        item.asteriskLayoutResId = asteriskLayoutResId;
        item.enabledTextColor = enabledTextColor;
        item.disabledTextColor = disabledTextColor;
        item.populator = populator;
        item.isMandatory = mandatory;
        item.onClickListener = onClickListener;
        item.onChangedListener = onChangedListener;
        return item;
    }
}

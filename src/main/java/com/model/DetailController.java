package com.model;

import com.greendao.dbmodel.WarmUpActivity;

import java.util.List;
import java.util.Map;

/**
 * The sections of an activity's details: each header title, the content of a one-line section,
 * and the numbered items of a list section, both keyed by the section's index.
 */
public interface DetailController {
    List<String> getHeaderTitles();

    List<String> getHeaderContents();

    Map<Integer, List<String>> getContentListForHeader();

    String getTitle();

    WarmUpActivity getActivity();

    boolean getIsFavorite();
}

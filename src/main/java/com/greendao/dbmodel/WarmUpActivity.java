/*
 * Persists and queries lesson warm-up activities as greenDAO entities and shapes the loaded lists
 * for display. Static finders start from the shared session in UtilSQLHelper and mostly pass their
 * builder through getQueryBuilderByCurrentAppId, so results are limited to the app chosen in
 * AppSwitchUtils. Instance mutators change fields and then call update(), which only works once
 * __setDaoSession has attached the entity; a detached entity throws DaoException instead. The
 * static filter and split helpers never touch the database: they copy matching items from a list
 * already loaded into new lists, grouped by color or activity type for the screens.
 */
package com.greendao.dbmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.greendao.dbmodel.WarmUpActivityDao.Properties;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.BeanComparator;
import com.utils.ModelCreation;
import com.utils.PlistUtils;
import com.utils.UtilSQLHelper;
import com.utils.Utilities;
import com.privotra.support.ZApplication;
import com.privotra.support.ZCollections;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row entity whose identity is its database id, so equals and hashCode only give stable results
 * once the row has been inserted and has an id.
 */
public class WarmUpActivity {
    
    /**
     * Stored keys for activityType; getTypeNameFromType and getTypeFromTypeName convert between
     * them and the display names.
     */
    public static final String TYPE_WARMUP = "warmup";
    public static final String TYPE_PLAY_BASED = "playbased";
    public static final String TYPE_DRILL_BASED = "drillbased";
    /**
     * Android string resource ids for every equipment option, not the equipment text itself, so
     * callers must resolve them through a Context.
     */
    public static final List<Integer> ALL_EQUIPMENTS = Arrays.asList(R.string.equipment_red_ball, R.string.equipment_orange_ball, R.string.equipment_green_ball,
                                                                     R.string.equipment_racquet, R.string.equipment_three_net, R.string.equipment_six_net,
                                                                     R.string.equipment_cones, R.string.equipment_drop_down,
                                                                     R.string.equipment_spot_markers, R.string.equipment_hoops, R.string.equipment_large_ball,
                                                                     R.string.equipment_deck_cards, R.string.equipment_dice);

    /**
     * Index-aligned with ALL_CARDIO_ACTIVITY_TYPE_NAME: splitActivitiesInCardio finds a display
     * name by the type's index here, so both lists must keep the same order and length.
     */
    public static final List<String> ALL_CARDIO_ACTIVITY_TYPE = Arrays.asList(WarmUpActivity.TYPE_WARMUP, WarmUpActivity.TYPE_PLAY_BASED, WarmUpActivity.TYPE_DRILL_BASED);
    public static final List<String> ALL_CARDIO_ACTIVITY_TYPE_NAME = Arrays.asList("Warm Up/Cool Down", "Play Based", "Drill Based");
    /**
     * Set only by __setDaoSession; while null, getLessonActivities throws DaoException.
     */
    private transient DaoSession daoSession;


    /**
     * Derived from daoSession; delete, update and refresh all need it to be non-null.
     */
    private transient WarmUpActivityDao myDao;

    /**
     * Lazily filled cache of the to-many relation; null means it has not been loaded yet or was
     * reset.
     */
    private List<LessonActivity> lessonActivities;

    /**
     * Primary key; it is null until the row is inserted, and equals and hashCode both depend on
     * it.
     */
    private Long id;
    private Integer activityID;
    private String activityType;
    /**
     * Application scope of the row; the current-app finders compare it with
     * AppSwitchUtils.getCurrentAppId, and getColorIntValue treats 0 as a special case.
     */
    private Integer applicationId;
    private String color;
    private String UUID;
    private String name;
    private String activityDescription;
    private String author;
    private String equipment;
    private String focusQuestions;
    private Boolean isDefault;
    private Boolean isDraft;
    private Boolean isFavorite;
    private String primarySkill;
    private String primaryTactics;
    private String secondarySkill;
    private String secondaryTactics;
    private String teachingPoints;
    private String variations;
    private String imagePath;
    private String videoPath;

    private String videoThumbnailPath;

    /**
     * Starts a new unsaved activity with a random UUID, empty text fields and both flags false;
     * name, color, type, isFavorite and the media paths stay null until set.
     */
    public WarmUpActivity() {
        UUID = java.util.UUID.randomUUID().toString();
        this.activityDescription = "";
        this.equipment = "";
        this.focusQuestions = "";
        this.isDefault = false;
        this.isDraft = false;
        this.teachingPoints = "";
        this.variations = "";
    }

    /**
     * Sets only the key; every other field, including UUID, stays null.
     */
    public WarmUpActivity(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column as given without checks or defaults; createBlankActivity uses it to
     * build an in-memory placeholder.
     */
    public WarmUpActivity(Long id, Integer activityID, String activityType, Integer applicationId, String color, String UUID, String name, String activityDescription, String author, String equipment, String focusQuestions, Boolean isDefault, Boolean isDraft, Boolean isFavorite, String primarySkill, String primaryTactics, String secondarySkill, String secondaryTactics, String teachingPoints, String variations, String imagePath, String videoPath, String videoThumbnailPath) {
        this.id = id;
        this.activityID = activityID;
        this.activityType = activityType;
        this.applicationId = applicationId;
        this.color = color;
        this.UUID = UUID;
        this.name = name;
        this.activityDescription = activityDescription;
        this.author = author;
        this.equipment = equipment;
        this.focusQuestions = focusQuestions;
        this.isDefault = isDefault;
        this.isDraft = isDraft;
        this.isFavorite = isFavorite;
        this.primarySkill = primarySkill;
        this.primaryTactics = primaryTactics;
        this.secondarySkill = secondarySkill;
        this.secondaryTactics = secondaryTactics;
        this.teachingPoints = teachingPoints;
        this.variations = variations;
        this.imagePath = imagePath;
        this.videoPath = videoPath;

        this.videoThumbnailPath = videoThumbnailPath;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, which clears both references, so later persistence
        // calls throw.
        myDao = daoSession != null ? daoSession.getWarmUpActivityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getActivityID() {
        return activityID;
    }

    public void setActivityID(Integer activityID) {
        this.activityID = activityID;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public Integer getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(Integer applicationId) {
        this.applicationId = applicationId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getFocusQuestions() {
        return focusQuestions;
    }

    public void setFocusQuestions(String focusQuestions) {
        this.focusQuestions = focusQuestions;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(Boolean isDraft) {
        this.isDraft = isDraft;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getPrimarySkill() {
        return primarySkill;
    }

    public void setPrimarySkill(String primarySkill) {
        this.primarySkill = primarySkill;
    }

    public String getPrimaryTactics() {
        return primaryTactics;
    }

    public void setPrimaryTactics(String primaryTactics) {
        this.primaryTactics = primaryTactics;
    }

    public String getSecondarySkill() {
        return secondarySkill;
    }

    public void setSecondarySkill(String secondarySkill) {
        this.secondarySkill = secondarySkill;
    }

    public String getSecondaryTactics() {
        return secondaryTactics;
    }

    public void setSecondaryTactics(String secondaryTactics) {
        this.secondaryTactics = secondaryTactics;
    }

    public String getTeachingPoints() {
        return teachingPoints;
    }

    public void setTeachingPoints(String teachingPoints) {
        this.teachingPoints = teachingPoints;
    }

    public String getVariations() {
        return variations;
    }

    public void setVariations(String variations) {
        this.variations = variations;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LessonActivity> getLessonActivities() {
        // The query runs outside the lock and only the assignment is synchronized; if two threads
        // race, the first result stored wins and both return it.
        if (lessonActivities == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonActivityDao targetDao = daoSession.getLessonActivityDao();
            // The relation is looked up by this entity's id, so an entity that has not been
            // inserted (null id) gets whatever the DAO returns for a null key.
            List<LessonActivity> lessonActivitiesNew = targetDao._queryWarmUpActivity_LessonActivities(id);
            synchronized (this) {
                if(lessonActivities == null) {
                    lessonActivities = lessonActivitiesNew;
                }
            }
        }
        return lessonActivities;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLessonActivities() {
        // Clearing the cache forces the next getLessonActivities call to query again, e.g. after
        // LessonActivity rows were changed elsewhere.
        lessonActivities = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof  WarmUpActivity))
            return false;
        // An entity always equals itself; otherwise both ids must match and this id must be
        // non-null, so two unsaved entities are never equal unless they are the same instance.
        return obj == this || this.getId() != null && this.getId().equals(((WarmUpActivity)obj).getId());
    }

    public int getColorIntValue() {
        // Picks the color key by scope: when applicationId is 0 the color field is looked up in
        // TermPlan.COLOR_MAP, otherwise activityType is looked up, e.g. a row with applicationId 1
        // and type "warmup" uses COLOR_MAP.get("warmup").
        return this.getApplicationId() == 0 ? TermPlan.COLOR_MAP.get(getColor()):TermPlan.COLOR_MAP.get(getActivityType());
    }

    /**
     * Non-draft activities of the current app, sorted by name ascending; conditions added to one
     * builder are combined with AND.
     */
    public static List<WarmUpActivity> getAllNotDraft() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        WarmUpActivityDao warmUpActivityDao = daoSession.getWarmUpActivityDao();
        QueryBuilder<WarmUpActivity> queryBuilder = warmUpActivityDao.queryBuilder();
        queryBuilder = getQueryBuilderByCurrentAppId(queryBuilder);
        return queryBuilder.where(Properties.IsDraft.eq(false)).orderAsc(Properties.Name).list();
    }

    /**
     * Like getAllNotDraft but includes drafts.
     */
    public static List<WarmUpActivity> getAllForCurrentApp() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        WarmUpActivityDao warmUpActivityDao = daoSession.getWarmUpActivityDao();
        QueryBuilder<WarmUpActivity> queryBuilder = warmUpActivityDao.queryBuilder();
        queryBuilder = getQueryBuilderByCurrentAppId(queryBuilder);
        return queryBuilder.orderAsc(Properties.Name).list();
    }

    /**
     * Filters by the given app id instead of the current one; updateTacticsSkills uses it to reach
     * rows of apps 0 and 1 together.
     */
    public static List<WarmUpActivity> getAllActivities(int appID) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        WarmUpActivityDao warmUpActivityDao = daoSession.getWarmUpActivityDao();
        QueryBuilder<WarmUpActivity> queryBuilder = warmUpActivityDao.queryBuilder();
        return queryBuilder.where(Properties.ApplicationId.eq(appID)).orderAsc(Properties.Name).list();
    }

    /**
     * unique() returns null when no row of the current app matches and throws if more than one
     * does, so a valid id from another app also yields null.
     */
    public static WarmUpActivity findByID(long id) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        WarmUpActivityDao warmUpActivityDao = daoSession.getWarmUpActivityDao();
        QueryBuilder<WarmUpActivity> queryBuilder = warmUpActivityDao.queryBuilder();
        queryBuilder = getQueryBuilderByCurrentAppId(queryBuilder);
        return queryBuilder.where(Properties.Id.eq(id)).unique();
    }
    /**
     * Same lookup on the activityID column; activities with that number in other apps are ignored.
     */
    public static WarmUpActivity findByActivityID(Integer activityID) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        WarmUpActivityDao warmUpActivityDao = daoSession.getWarmUpActivityDao();
        QueryBuilder<WarmUpActivity> queryBuilder = warmUpActivityDao.queryBuilder();
        queryBuilder = getQueryBuilderByCurrentAppId(queryBuilder);
        return queryBuilder.where(Properties.ActivityID.eq(activityID)).unique();
    }

    /**
     * Matches the UUID column exactly, within the current app only.
     */
    public static WarmUpActivity findByUUID(String UUID) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        WarmUpActivityDao warmUpActivityDao = daoSession.getWarmUpActivityDao();
        QueryBuilder<WarmUpActivity> queryBuilder = warmUpActivityDao.queryBuilder();
        queryBuilder = getQueryBuilderByCurrentAppId(queryBuilder);
        return queryBuilder.where(Properties.UUID.eq(UUID)).unique();
    }

    /**
     * Adds the condition to the builder passed in and returns that same builder, so callers may
     * chain more conditions that all apply together.
     */
    public static QueryBuilder<WarmUpActivity> getQueryBuilderByCurrentAppId(QueryBuilder<WarmUpActivity> queryBuilder) {
        Context c = ZApplication.getAppContext();
        return queryBuilder.where(Properties.ApplicationId.eq(AppSwitchUtils.getCurrentAppId(c)));
    }

    /**
     * Builds the entity through ModelCreation for the current app and saves it with
     * insertOrReplace, which overwrites any row with the same primary key. It then logs a creation
     * event with the name, color and current app name, and returns the saved entity.
     */
    public static WarmUpActivity insert(String warmUpUUID, String activityName, boolean isCreateAsDraft, Context c) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        WarmUpActivityDao warmUpActivityDao = daoSession.getWarmUpActivityDao();
        final WarmUpActivity activity = ModelCreation.createNewWarmUpActivity(AppSwitchUtils.getCurrentAppId(c), warmUpUUID, activityName, isCreateAsDraft);
        warmUpActivityDao.insertOrReplace(activity);


        // The double-brace map is an anonymous HashMap subclass that captures activity and c; it
        // is filled before logEvent receives it.
        FlurryAgent.logEvent(ACTIVITY_CREATE_LOG, new HashMap<String, String>() {{
            put("name", activity.name);
            put("color", activity.getColor());
            put("Target", AppSwitchUtils.getCurrentAppName(c));
        }});

        return activity;
    }


    /**
     * activityType, primarySkill and primaryTactics are always overwritten, even with null, while
     * every later argument is applied only when non-null, so null means keep the stored value. One
     * update() then writes the whole row, which requires an attached entity.
     */
    public WarmUpActivity updateWarmUpActivity(String activityType, String primarySkill, String primaryTactics, String actDes, String secondarySkill, String secondaryTactic, String equipment, String teachingPoint, String focusQuestion,String imagePath,String videoPath, String thumbnailPath) {
        setActivityType(activityType);
        setPrimarySkill(primarySkill);
        setPrimaryTactics(primaryTactics);

        if (actDes != null)
            setActivityDescription(actDes);
        if (secondarySkill != null)
            setSecondarySkill(secondarySkill);
        if (secondaryTactic != null)
            setSecondaryTactics(secondaryTactic);
        if (equipment != null)
            setEquipment(equipment);
        if (teachingPoint != null)
            setTeachingPoints(teachingPoint);
        if (focusQuestion != null)
            setFocusQuestions(focusQuestion);
        if (imagePath != null)
            setImagePath(imagePath);
        if (videoPath != null)
            setVideoPath(videoPath);

        if (thumbnailPath != null)
            setVideoThumbnailPath(thumbnailPath);
        update();

        return this;
    }

    /**
     * Changes only the draft flag and saves the row at once.
     */
    public WarmUpActivity updateWarmUpActivity(boolean isDraft) {
        setIsDraft(isDraft);
        update();

        return this;
    }

    /**
     * Shares a name with the generated setter but also persists, so it throws when the entity is
     * detached.
     */
    public void setFavorite(boolean isFavorite) {
        setIsFavorite(isFavorite);
        update();
    }

    /**
     * Stores an empty string rather than null, so getImagePath stays non-null afterwards.
     */
    public void removeImage() {
        setImagePath("");
        update();
    }

    /**
     * Like removeImage: the stored path becomes an empty string and the row is updated.
     */
    public void removeVideo() {
        setVideoPath("");
        update();
    }

    /**
     * Each non-null path is first blanked with its own update(), so a row that has both media
     * paths is written twice before it is deleted; any of these calls throws if the entity is
     * detached.
     */
    public void deleteActivity() {
        if (getImagePath() != null) {
            removeImage();
        }
        if (getVideoPath() != null) {
            removeVideo();
        }
        delete();
    }

    /**
     * Lists the six old tactic labels, the same strings used as keys in tacticsChangeMap.
     */
    public static List<String> tacticsChangeArray() {
        return Arrays.asList("Understanding directional change",
                "Vary the pace and spin of the ball",
                "Attack the short ball",
                "Approach the net",
                "Net play",
                "Winning plays");
    }

    /**
     * Maps old tactic labels to the current ones; several keys share a value, e.g. "Approach the
     * net" and "Net play" both become "Transition and net play".
     */
    public static Map<String, String> tacticsChangeMap() {
        Map<String, String> changeMap = new HashMap<>();
        changeMap.put("Understanding directional change", "Patterns of play");
        changeMap.put("Vary the pace and spin of the ball", "Variation");
        changeMap.put("Attack the short ball", "Transition and net play");
        changeMap.put("Approach the net", "Transition and net play");
        changeMap.put("Net play", "Transition and net play");
        changeMap.put("Winning plays", "Patterns of play");
        return changeMap;
    }

    /**
     * Rewrites primary and secondary tactics of every row in apps 0 and 1 and saves each row even
     * when nothing matched. No new value is also a key, so running it again changes nothing.
     */
    public static void updateTacticsSkills() {
        List<WarmUpActivity> activities = getAllActivities(0);
        activities.addAll(getAllActivities(1));
        Map<String,String> tacticsMap = tacticsChangeMap();
        for(WarmUpActivity activity : activities) {
            if((activity.getPrimaryTactics() != null) && tacticsMap.containsKey(activity.getPrimaryTactics())) {
                activity.setPrimaryTactics(tacticsMap.get(activity.getPrimaryTactics()));
            }
            if((activity.getSecondaryTactics() != null) && tacticsMap.containsKey(activity.getSecondaryTactics())) {
                activity.setSecondaryTactics(tacticsMap.get(activity.getSecondaryTactics()));
            }
            activity.update();
        }
    }

    /**
     * Case-insensitive color match; rows with a null color are dropped, and the result is always a
     * new list.
     */
    public static List<WarmUpActivity> filterByColor(List<WarmUpActivity> activities, String color) {
        Collection<WarmUpActivity> filteredList  = ZCollections.filter(activities, item -> {
            String itemColor = item.getColor();
            if ( itemColor != null) {
                return itemColor.equalsIgnoreCase(color);
            }
            return false;
        });
        return new ArrayList<WarmUpActivity>(filteredList);
    }

    /**
     * Compares activityType case-insensitively and logs both the wanted type and each row's type
     * at debug level.
     */
    public static List<WarmUpActivity> filterByActivityType(List<WarmUpActivity> activities, String type) {
        Log.d("DEV", "Need TYPE: " + type);
        Collection<WarmUpActivity> filteredList  = ZCollections.filter(activities, activity -> {
            Log.d("DEV", "Activity Type: " + activity.getActivityType());
            return activity.getActivityType().equalsIgnoreCase(type);
        });
        return new ArrayList<WarmUpActivity>(filteredList);
    }

    /**
     * The boxed isDraft is unboxed before the comparison, so the rows compare by value rather than
     * by reference.
     */
    public static List<WarmUpActivity> filterByDraft(List<WarmUpActivity> activities, boolean isEqualDraft) {
        Collection<WarmUpActivity> filteredList  = ZCollections.filter(activities, item -> item.getIsDraft() == isEqualDraft);
        return new ArrayList<WarmUpActivity>(filteredList);
    }

    /**
     * Color filter first, then only the rows whose draft flag is false.
     */
    public static List<WarmUpActivity> filterByColorNotDraft(List<WarmUpActivity> activities, String color) {
        List<WarmUpActivity> filteredList = filterByColor(activities, color);
        return filterByDraft(filteredList, false);
    }

    /**
     * Keeps only the rows whose isDefault is true.
     */
    public static List<WarmUpActivity> filterByEvneTo(List<WarmUpActivity> activities) {
        Collection<WarmUpActivity> filteredList  = ZCollections.filter(activities, item -> item.getIsDefault());
        return new ArrayList<WarmUpActivity>(filteredList);
    }

    /**
     * The complement of filterByEvneTo: rows whose isDefault is false.
     */
    public static List<WarmUpActivity> filterByUserActivities(List<WarmUpActivity> activities) {
        Collection<WarmUpActivity> filteredList  = ZCollections.filter(activities, item -> !item.getIsDefault());
        return new ArrayList<WarmUpActivity>(filteredList);
    }

    /**
     * Keeps the rows whose isFavorite is true.
     */
    public static List<WarmUpActivity> filterByFavouriteActivities(List<WarmUpActivity> activities) {
        Collection<WarmUpActivity> filteredList  = ZCollections.filter(activities, item -> item.getIsFavorite());
        return new ArrayList<WarmUpActivity>(filteredList);
    }

    /**
     * An empty skill or tactic means no filter on that field. A match on either the primary or the
     * secondary field is enough, and equalsIgnoreCase(null) is false, so null fields never match.
     * When both arguments are empty, the input list itself is returned, not a copy.
     */
    private static List<WarmUpActivity> filterBySkillTactic(List<WarmUpActivity> activities, final String skill, final String tactic) {
        List<WarmUpActivity> resultActivities = activities;
        if(!skill.isEmpty()) {
            Collection<WarmUpActivity> resultSkills = ZCollections.filter(activities, activity-> {
                return skill.equalsIgnoreCase(activity.getPrimarySkill()) || skill.equalsIgnoreCase(activity.getSecondarySkill());
            });
            resultActivities = new ArrayList<>(resultSkills);
        }

        if(!tactic.isEmpty()) {
            Collection<WarmUpActivity> resultTactics = ZCollections.filter(resultActivities, activity-> {
                return tactic.equalsIgnoreCase(activity.getPrimaryTactics()) || tactic.equalsIgnoreCase(activity.getSecondaryTactics());
            });
            resultActivities = new ArrayList<>(resultTactics);
        }
        return resultActivities;
    }

    /**
     * Produces one single-entry map per color, in TermPlan.ALL_COLORS_ARRAY order, for each color
     * that has rows. A color group is kept when the color filter finds rows, even if the later
     * skill and tactic filter empties it, so callers may receive empty lists.
     */
    public static List<Map<String, List<WarmUpActivity>>> splitActivities(List<WarmUpActivity> activities, String skill, String tactic) {
        List<Map<String, List<WarmUpActivity>>> results = new ArrayList<>();
        for(String nameColor: TermPlan.ALL_COLORS_ARRAY) {
            List<WarmUpActivity> filteredColor = filterByColor(activities, nameColor);
            if(filteredColor.size() > 0) {
                //Sort Acc by Name
                Collections.sort(filteredColor, new BeanComparator(filteredColor.get(0), "name"));
                //Filter skill, tactic
                filteredColor = filterBySkillTactic(filteredColor, skill,tactic);
                // A fresh map per color keeps each group's key next to its list while the outer
                // list keeps the color order.
                Map<String, List<WarmUpActivity>> tempMap = new HashMap<>();
                tempMap.put(nameColor, filteredColor);
                results.add(tempMap);
            }
        }
        return results;
    }

    /**
     * Always returns three single-entry maps, in ALL_CARDIO_ACTIVITY_TYPE order and keyed by
     * display name, e.g. "playbased" is at index 1 so its key is "Play Based", and empty types
     * still appear.
     */
    public static List<Map<String, List<WarmUpActivity>>> splitActivitiesInCardio(List<WarmUpActivity> activities) {
        List<Map<String, List<WarmUpActivity>>> results = new ArrayList<>();
        for(String type: WarmUpActivity.ALL_CARDIO_ACTIVITY_TYPE) {
            List<WarmUpActivity> filteredActivities = filterByActivityType(activities, type);
            String typeName = WarmUpActivity.ALL_CARDIO_ACTIVITY_TYPE_NAME.get(WarmUpActivity.ALL_CARDIO_ACTIVITY_TYPE.indexOf(type));
            Map<String, List<WarmUpActivity>> tempMap = new HashMap<>();
            tempMap.put(typeName, filteredActivities);
            results.add(tempMap);
        }
        return results;
    }


    /**
     * Case-insensitive substring search over eleven text fields; name is not among them. Searching
     * "CONE" matches a row whose equipment is "cones". An empty search returns the input list
     * itself.
     */
    public static List<WarmUpActivity> filterByText(List<WarmUpActivity> list, String searchText) {
        final String searchTextUppercase = searchText.toUpperCase();
        List<WarmUpActivity> resultActivities = list;
        if (!searchTextUppercase.isEmpty()) {
            Collection<WarmUpActivity> filterName = ZCollections.filter(resultActivities, temp -> {
                final List<String> texts = Arrays.asList(
                        temp.getAuthor(),
                        temp.getColor(),
                        temp.getPrimarySkill(),
                        temp.getSecondarySkill(),
                        temp.getEquipment(),
                        temp.getPrimaryTactics(),
                        temp.getSecondaryTactics(),
                        temp.getActivityDescription(),
                        temp.getTeachingPoints(),
                        temp.getFocusQuestions(),
                        temp.getVariations()
                );
                // A row passes when at least one non-null field contains the upper-cased text;
                // null fields are skipped rather than failing the row.
                Collection<String> filterContent = ZCollections.filter(texts, inputString -> {
                    if (inputString != null) {
                        return inputString.toUpperCase().contains(searchTextUppercase);
                    }
                    return false;
                });
                if (filterContent.size() > 0) {
                    return true;
                }
                return false;
            });
            resultActivities = new ArrayList<>(filterName);
        }
        return resultActivities;
    }

    /**
     * A plain substring test on the path; a null argument throws NullPointerException.
     */
    public static boolean isYoutubeVideoPath(String videoPath) {
        return videoPath.contains("youtube.com");
    }

    /**
     * The color is lower-cased and its index in TermPlan.ALL_COLORS_ARRAY picks the inner list of
     * that position, returned as the same instance. An unknown color, or an index past the end of
     * the list, falls back to a copy of the last inner list.
     */
    private static List<String> filterSkillTacticOnColor(List<List<String>> list, final String color) {
        String colorLowerCase = color.toLowerCase();
        int index = TermPlan.ALL_COLORS_ARRAY.indexOf(colorLowerCase);
        if(index>=0 && index < list.size()) {
            return list.get(index);
        } else {
            return new ArrayList<>(list.get(list.size()-1));
        }
    }

    /**
     * Caches of the parsed plist arrays, filled on the first call to the matching ListByColor
     * method and kept for the life of the process.
     */
    private static List<List<String>> skillList = null;
    private static List<List<String>> tacticList = null;

    /**
     * Loads primary_skill.plist once, casts the result to a list of lists, and selects the entry
     * for the given color.
     */
    public static List<String> skillListByColor(String color) {
        if(skillList == null) {
            skillList = (List<List<String>>) PlistUtils.loadArrayFromPlist("primary_skill.plist");
        }
        return filterSkillTacticOnColor(skillList, color);
    }

    /**
     * Same as skillListByColor but backed by primary_tactic.plist and its own cache.
     */
    public static List<String> tacticListByColor(String color) {
        if(tacticList == null) {
            tacticList = (List<List<String>>)PlistUtils.loadArrayFromPlist("primary_tactic.plist");
        }
        return filterSkillTacticOnColor(tacticList, color);
    }

    /**
     * This getter and the four after it pass their stored field through
     * Utilities.replaceHashByNewLine and leave the stored value unchanged.
     */
    public String getNameWithoutHash() {
        return Utilities.replaceHashByNewLine(name);
    }

    public String getDescriptionWithoutHash() {
        return Utilities.replaceHashByNewLine(activityDescription);
    }

    public String getVariationsWithoutHash() {
        return Utilities.replaceHashByNewLine(variations);
    }

    public String getTeachingPointsWithoutHash() {
        return Utilities.replaceHashByNewLine(teachingPoints);
    }

    public String getFocusQuestionWithoutHash() {
        return Utilities.replaceHashByNewLine(focusQuestions);
    }

    /**
     * Tries the path first as a content URI through the ContentResolver, then as a plain file path
     * if that yields no drawable. Returns null when the path is null or neither attempt decodes an
     * image.
     */
    public Drawable getImageDrawable(Context context) {
        String path = this.getImagePath();
        Drawable d = null;
        Log.i("Images","PATH: "+path);
        if(this.getImagePath() != null) {
            Uri imageUri = Uri.parse(path);
            if(imageUri != null) {
                // try-with-resources closes the stream; any IOException, including the
                // FileNotFoundException of a missing URI, is ignored so the file-path fallback
                // below can run.
                try (InputStream inputStream = context.getContentResolver().openInputStream(imageUri)) {
                    // load image as Drawable
                    d = Drawable.createFromStream(inputStream, path);
                } catch (IOException e) {}

                if(d == null) {
                    d = Drawable.createFromPath(path);
                }
            }
        }

        return d;
    }

    /**
     * Accepts either a display name or a stored key and returns the stored key; any other string
     * gives null, and a null argument throws from the string switch.
     */
    public static String getTypeFromTypeName(String _typeName) {
        String type = null;
        switch (_typeName) {
            case "Warm Up/Cool Down":
            case WarmUpActivity.TYPE_WARMUP:
                type = WarmUpActivity.TYPE_WARMUP;
                break;
            case "Play Based":
            case WarmUpActivity.TYPE_PLAY_BASED:
                type = WarmUpActivity.TYPE_PLAY_BASED;
                break;
            case "Drill Based":
            case WarmUpActivity.TYPE_DRILL_BASED:
                type = WarmUpActivity.TYPE_DRILL_BASED;
                break;
        }
        return type;
    }

    /**
     * Inverse of getTypeFromTypeName for stored keys only; display names or unknown strings return
     * null.
     */
    public static String getTypeNameFromType(String _type) {
        String typeName = null;
        switch (_type) {
            case WarmUpActivity.TYPE_WARMUP:
                typeName = "Warm Up/Cool Down";
                break;
            case WarmUpActivity.TYPE_PLAY_BASED:
                typeName = "Play Based";
                break;
            case WarmUpActivity.TYPE_DRILL_BASED:
                typeName = "Drill Based";
                break;
        }
        return typeName;
    }


    /**
     * In-memory placeholder with id 1 and applicationId 1 that has no DaoSession, so update or
     * delete on it throws. Because equals compares ids, it equals any loaded entity whose id is 1.
     */
    public static WarmUpActivity createBlankActivity() {
        return new WarmUpActivity(1L, 1, "", 1, "", "", "Blank Activity", "", "", "", "", false, false, false, "", "", "", "", "", "", "", "", "");
    }

    @Override
    public int hashCode() {
        // Based on id like equals, so equal entities share a hash code.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Returns the name as stored, without the hash replacement the WithoutHash getters apply.
        return getName();
    }

    /**
     * Event name passed to the analytics log in insert.
     */
    public static final String ACTIVITY_CREATE_LOG = "Activity_Create";

}

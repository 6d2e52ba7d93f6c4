/*
 * Holds one term plan row of a greenDAO store, plus static finders and the helpers that read and
 * write it. Static finders take the session from UtilSQLHelper, mostly limit queries to the
 * current application id, and then filter in memory by color, draft, default or favourite flags.
 * Instance operations such as update, delete, setFavorite and the lesson helpers need the entity
 * attached through __setDaoSession first, or they throw DaoException. Lessons and events load
 * lazily and stay cached until reset, and the lesson writes made here don't touch that cached
 * list. COLOR_MAP turns color names and activity type names into display colors.
 */
package com.greendao.dbmodel;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.ModelCreation;
import com.utils.UtilSQLHelper;
import com.privotra.support.ZApplication;
import com.privotra.support.ZCollections;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TermPlan {
    /**
     * Event name passed to FlurryAgent by logTermPlan whenever a plan is inserted through either
     * insert overload.
     */
    public static final String TERMPLAN_CREATE_LOG = "TermPlan_Create";

    public static final String NO_COLOR_NAME = "NO_COLOR";
    public static final String RED_COLOR_NAME = "red";
    private static final int BLACK_COLOR = Color.BLACK;
    public static final String BLUE_COLOR_NAME = "blue";
    public static final String GREEN_COLOR_NAME = "green";
    public static final String ORANGE_COLOR_NAME = "orange";
    /**
     * "black" has no COLOR_MAP entry, so a plan with this color falls back to BLACK_COLOR in
     * getColorIntValue.
     */
    public static final String CARDIO_COLOR_NAME = "black";

    public static final String ALL_COLORS = "All Colors";

    public static final int RED_COLOR =  Color.parseColor ("#ed0282");
    public static final int BLUE_COLOR = Color.parseColor ("#009bde");
    public static final int GREEN_COLOR = Color.parseColor ("#cadb2a");
    public static final int ORANGE_COLOR = Color.parseColor ("#fdaf17");
    public static final int PINK_COLOR = Color.parseColor ("#CBA1C3");
    public static final int CARDIO_GREEN_COLOR = Color.parseColor ("#AED4B7");
    public static final int CARDIO_BLUE_COLOR = Color.parseColor ("#98B6DC");

    /**
     * Index-aligned with ALL_COLORS_FOR_DISPLAY: position 0 is "blue" and "Blue", position 1 is
     * "red" and "Red", and so on.
     */
    public static final List<String> ALL_COLORS_ARRAY = Arrays.asList(BLUE_COLOR_NAME, RED_COLOR_NAME, ORANGE_COLOR_NAME, GREEN_COLOR_NAME);
    public static final List<String> ALL_COLORS_FOR_DISPLAY = Arrays.asList ("Blue", "Red", "Orange", "Green");
    public static final List<String> ALL_TYPES_FOR_DISPLAY = Arrays.asList("Warm Up/Cool Down", "Play Based", "Drill Based");

    /**
     * Maps each of the four color names to a string resource id; the anonymous subclass fills the
     * map in its instance initializer.
     */
    public static final Map<String, Integer> AGE_RANGES = new HashMap<String, Integer>() {{
        put(BLUE_COLOR_NAME, R.string.blue_age_range);
        put(RED_COLOR_NAME, R.string.red_age_range);
        put(ORANGE_COLOR_NAME, R.string.orange_age_range);
        put(GREEN_COLOR_NAME, R.string.green_age_range);
    }};


    /**
     * Keys cover color names, NO_COLOR, and both the display and compact spellings of each
     * activity type, so "Play Based" and "playbased" give the same color.
     */
    public static final Map<String, Integer> COLOR_MAP = new HashMap<String, Integer>() {{
        put(BLUE_COLOR_NAME, BLUE_COLOR);
        put(RED_COLOR_NAME, RED_COLOR);
        put(ORANGE_COLOR_NAME, ORANGE_COLOR);
        put(GREEN_COLOR_NAME, GREEN_COLOR);
        put(NO_COLOR_NAME, BLACK_COLOR);
        put("Warm Up/Cool Down", PINK_COLOR);
        put("warmup", PINK_COLOR);
        put("Play Based", CARDIO_GREEN_COLOR);
        put("playbased", CARDIO_GREEN_COLOR);
        put("Drill Based", CARDIO_BLUE_COLOR);
        put("drillbased", CARDIO_BLUE_COLOR);
    }};

    private Long id;
    /**
     * Text identifier used by findByTermPlanID; it is separate from the database id, which is what
     * lessons point to.
     */
    private String termPlanID;
    private Integer applicationId;
    private String UUID;
    private String name;
    private String color;
    private String author;
    private Boolean isDefault;
    /**
     * Drafts are left out of getByIsDefault, getMyTermPlans and getFavouriteTermPlans, and
     * toString shows them as the default template.
     */
    private Boolean isDraft;
    private Boolean isFavorite;
    private String overview;
    private Integer timeLength;



    private List<Lesson> lessons;
    private List<Event> events;



    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient TermPlanDao myDao;


    /**
     * A new plan gets a random UUID and starts as a non-default, non-favourite draft.
     */
    public TermPlan() {
        this.UUID = java.util.UUID.randomUUID().toString();
        this.isDefault = false;
        this.isDraft = true;
        this.isFavorite = false;
    }

    /**
     * Unlike the no-argument constructor, this one leaves UUID and the three flags null.
     */
    public TermPlan(Long id) {
        this.id = id;
    }

    public TermPlan(Long id, String termPlanID, Integer applicationId, String UUID, String name, String color, String author, Boolean isDefault, Boolean isDraft, Boolean isFavorite, String overview, Integer timeLength) {
        this.id = id;
        this.termPlanID = termPlanID;
        this.applicationId = applicationId;
        this.UUID = UUID;
        this.name = name;
        this.color = color;
        this.author = author;
        this.isDefault = isDefault;
        this.isDraft = isDraft;
        this.isFavorite = isFavorite;
        this.overview = overview;
        this.timeLength = timeLength;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, so later delete, update and refresh calls throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getTermPlanDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTermPlanID() {
        return this.termPlanID;
    }

    public void setTermPlanID(String termPlanID) {
        this.termPlanID = termPlanID;
    }

    public Integer getApplicationId() {
        return this.applicationId;
    }

    public void setApplicationId(Integer applicationId) {
        this.applicationId = applicationId;
    }

    public String getUUID() {
        return this.UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Boolean getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getIsDraft() {
        return this.isDraft;
    }

    public void setIsDraft(Boolean isDraft) {
        this.isDraft = isDraft;
    }

    public Boolean getIsFavorite() {
        return this.isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getOverview() {
        return this.overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public Integer getTimeLength() {
        return this.timeLength;
    }

    public void setTimeLength(Integer timeLength) {
        this.timeLength = timeLength;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Event> getEvents() {
        // Only the first call, or the first after resetEvents, runs a query; later calls return
        // the cached list even if rows have changed.
        if (events == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            // The query runs outside the lock, so two threads may both query, but the re-check
            // below keeps only the first stored result.
            List<Event> eventsNew = targetDao._queryTermPlan_Events(id);
            synchronized (this) {
                if(events == null) {
                    events = eventsNew;
                }
            }
        }
        return events;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Lesson> getLessons() {
        // Same lazy pattern as getEvents: lessons are matched on this plan's database id and
        // cached until resetLessons.
        if (lessons == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonDao targetDao = daoSession.getLessonDao();
            List<Lesson> lessonsNew = targetDao._queryTermPlan_Lessons(id);
            synchronized (this) {
                if(lessons == null) {
                    lessons = lessonsNew;
                }
            }
        }
        return lessons;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLessons() {
        lessons = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws if __setDaoSession was never called or was called with null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TermPlan)) {
            return false;
        }
        // Equality is by database id alone; a plan not yet inserted equals only itself.
        return obj == this || this.getId() != null && this.getId().equals(((TermPlan) obj).getId());
    }

    @Override
    public int hashCode() {
        // Matches equals: every plan without an id hashes to 0, and saved plans hash by id.
        return id == null ? 0 : id.hashCode();
    }

    public String getColorStringValue() {
        // An empty color is reported as NO_COLOR, which is why getByColor(NO_COLOR_NAME) finds
        // uncolored plans.
        return this.color.isEmpty() ? NO_COLOR_NAME : this.color;
    }

    public int getColorIntValue() {
        int color = BLACK_COLOR;

        try {
            // An unknown color makes get return null, and unboxing that throws; the catch keeps
            // the black default, e.g. "black" or "purple" both give BLACK_COLOR.
            color = COLOR_MAP.get(this.color);
        } catch (Exception ex) {}

        return color;
    }

    public static List<TermPlan> getAll() {
        DaoSession session = UtilSQLHelper.getDaoSession();
        TermPlanDao dao = session.getTermPlanDao();
        QueryBuilder<TermPlan> builder = dao.queryBuilder();
        builder = TermPlan.getQueryBuilderByCurrentAppId(builder);
        // Sorted ascending by name, and callers that filter this list keep that order.
        return builder.orderAsc(TermPlanDao.Properties.Name).list();
    }

    public static Set<String> getAllTermPlanIDs() {
        Set<String> allEventIDs = new HashSet<String>();

        List<TermPlan> allTermPlans = getAll();
        for(TermPlan termPlan : allTermPlans) {
            // Duplicate ids collapse into one entry in the set.
            allEventIDs.add(termPlan.getTermPlanID());
        }

        return allEventIDs;
    }

    public static List<TermPlan> getAllSession() {
        DaoSession session = UtilSQLHelper.getDaoSession();
        TermPlanDao dao = session.getTermPlanDao();
        QueryBuilder<TermPlan> builder = dao.queryBuilder();
        // Filters on the fixed application id 1 instead of the current app id used by getAll.
        builder = builder.where(TermPlanDao.Properties.ApplicationId.eq(1));
        return builder.orderAsc(TermPlanDao.Properties.Name).list();
    }

    public static List<TermPlan> getAllTermPlanAndSession() {
        DaoSession session = UtilSQLHelper.getDaoSession();
        TermPlanDao dao = session.getTermPlanDao();
        QueryBuilder<TermPlan> builder = dao.queryBuilder();
        // Applies no application filter, so plans from every application id are returned.
        return builder.orderAsc(TermPlanDao.Properties.Name).list();
    }

    public static TermPlan findByID(long id) {
        DaoSession session = UtilSQLHelper.getDaoSession();
        TermPlanDao dao = session.getTermPlanDao();
        QueryBuilder<TermPlan> builder = dao.queryBuilder();
        // greenDAO's unique returns null when no row matches and throws DaoException when more
        // than one does.
        return builder.where(TermPlanDao.Properties.Id.eq(id)).unique();
    }

    public static TermPlan findByTermPlanID(String termPlanID) {
        DaoSession session = UtilSQLHelper.getDaoSession();
        TermPlanDao dao = session.getTermPlanDao();
        QueryBuilder<TermPlan> builder = dao.queryBuilder();
        return builder.where(TermPlanDao.Properties.TermPlanID.eq(termPlanID)).unique();
    }

    public static TermPlan findByUUID(String UUID) {
        DaoSession session = UtilSQLHelper.getDaoSession();
        TermPlanDao dao = session.getTermPlanDao();
        QueryBuilder<TermPlan> builder = dao.queryBuilder();
        return builder.where(TermPlanDao.Properties.UUID.eq(UUID)).unique();
    }

    public static List<TermPlan> getByColor(String color) {
        // Matching is case-insensitive and goes through getColorStringValue, so "RED" matches a
        // plan stored as "red".
        return new ArrayList<>(ZCollections.filter(getAll(), t -> t.getColorStringValue().equalsIgnoreCase(color)));
    }

    public static List<TermPlan> getByColor(String color, boolean isDraft) {
        Log.d("TermPlanLog", "Get Term Plans by Color: " + color + ", is Draft: " + isDraft);
        DaoSession session = UtilSQLHelper.getDaoSession();
        TermPlanDao dao = session.getTermPlanDao();
        QueryBuilder<TermPlan> builder = dao.queryBuilder();
        // Unlike the one-argument overload, the color match happens in the query, with no case
        // folding in Java and no empty-to-NO_COLOR mapping.
        return TermPlan.getQueryBuilderByCurrentAppId(builder).where(TermPlanDao.Properties.Color.eq(color),
                TermPlanDao.Properties.IsDraft.eq(isDraft)).list();
    }

    public static List<TermPlan> getByIsDefault(boolean isDefault) {
        // Keeps only non-draft plans whose default flag equals the argument.
        return new ArrayList<>(ZCollections.filter(getAll(), t -> t.getIsDefault()==isDefault && !t.getIsDraft()));
    }

    public static List<TermPlan> filterByIsDefault(List<TermPlan> termPlans, boolean isDefault) {
        return new ArrayList<>(ZCollections.filter(termPlans, t -> t.getIsDefault()==isDefault));
    }

    public static List<TermPlan> getMyTermPlans() {
        // Non-draft plans that are not defaults, still in name order.
        return new ArrayList<>(ZCollections.filter(filterByDraft(getAll(), false), t -> !t.getIsDefault()));
    }

    public static List<TermPlan> filterByDraft(List<TermPlan> termPlans, boolean isDraft) {
        return new ArrayList<>(ZCollections.filter(termPlans, t -> t.getIsDraft()==isDraft));
    }

    public static List<TermPlan> getFavouriteTermPlans() {
        // The draft check in the lambda repeats what filterByDraft already guarantees.
        return new ArrayList<>(ZCollections.filter(filterByDraft(getAll(), false), t -> t.getIsFavorite() && !t.getIsDraft()));
    }

    public static TermPlan findByName(String name, Context context) {
        List<TermPlan> filteredTermPlans = new ArrayList<>(ZCollections.filter(getAll(), t -> t.getName().equalsIgnoreCase(name)));
        // The list is name-sorted, so the first case-insensitive match in that order wins; null
        // when none match.
        return filteredTermPlans.size() > 0 ? filteredTermPlans.get(0) : null;
    }

    /**
     * True if any non-null lesson reports an activity; it loads lessons lazily and throws if
     * detached.
     */
    public boolean isHavingActivity() {
        boolean isHavingActivity = false;
        List<Lesson> lessons = this.getLessons();
        for(Lesson lesson : lessons) {
            if(lesson != null)
                if(lesson.isHavingActivity())
                    isHavingActivity = true;
        }
        return isHavingActivity;
    }

    public static QueryBuilder<TermPlan> getQueryBuilderByCurrentAppId(QueryBuilder<TermPlan> builder) {
        // where adds this condition to any already on the builder, and the same builder is
        // returned for chaining.
        return builder.where(TermPlanDao.Properties.ApplicationId.eq(AppSwitchUtils.getCurrentAppId(ZApplication.getAppContext())));
    }

    public void setFavorite(boolean isFavorite) {
        this.setIsFavorite(isFavorite);
        // Saves at once, so the plan must be attached.
        this.update();
    }

    public static TermPlan insert(String UUID, String name, String color, int timeLength, boolean isDraft, Context context) {
        DaoSession session = UtilSQLHelper.getDaoSession();
        TermPlanDao dao = session.getTermPlanDao();

        // The new plan takes the current application id from the given context and is written with
        // insertOrReplace, so an existing row with the same key is overwritten.
        TermPlan termPlan = ModelCreation.createNewTermPlan(AppSwitchUtils.getCurrentAppId(context), null, UUID, name, color, timeLength, isDraft, "");
        dao.insertOrReplace(termPlan);

        logTermPlan(termPlan);

        return termPlan;
    }

    public static long insert(TermPlan termPlan) {
        DaoSession session = UtilSQLHelper.getDaoSession();
        TermPlanDao dao = session.getTermPlanDao();

        // Logging happens before the insert, and the returned value is the row id from
        // insertOrReplace.
        logTermPlan(termPlan);

        return dao.insertOrReplace(termPlan);
    }

    public static void logTermPlan(final TermPlan termPlan) {
        FlurryAgent.logEvent(TERMPLAN_CREATE_LOG, new HashMap<String, String>() {{
            put("timeLength", String.valueOf(termPlan.timeLength));
            put("color", termPlan.color);
            put("Target", AppSwitchUtils.getCurrentAppName(ZApplication.getAppContext()));
            // Reads the field rather than getLessons, so no query runs; lessons not yet loaded are
            // reported as -1.
            if (termPlan.lessons != null)
                put("numberOfSessions", String.valueOf(termPlan.lessons.size()));
            else
                put("numberOfSessions", "-1");
        }});
    }

    public void addLesson(Lesson lesson) {
        DaoSession session = UtilSQLHelper.getDaoSession();

        LessonDao lessonDao = session.getLessonDao();

        // Links the lesson through this plan's database id, not termPlanID; the cached lessons
        // list isn't reset.
        lesson.setTermPlanID(this.getId());

        lessonDao.insertOrReplace(lesson);
    }

    public TermPlan addManyLessons(List<Lesson> lessons) {
        if (lessons.size() > 0) {

            for(Lesson lesson : lessons) {
                addLesson(lesson);
            }

        }

        // Returns a plan reloaded by id instead of this instance.
        return findByID(this.getId());
    }

    public TermPlan finishBuildTermPlan() {
        // Once saved as non-draft, the plan shows up in the non-draft lists such as
        // getMyTermPlans.
        this.setIsDraft(false);
        this.update();
        return this;
    }

    public void fillInLessons(int numberOfLessons) {
        for(int i = 0; i < numberOfLessons; i++) {
            // Each lesson is inserted first, then relinked and saved again; e.g. numberOfLessons 3
            // creates "Lesson 1" to "Lesson 3", and 0 or less creates none.
            Lesson l = Lesson.insert("Lesson " + String.valueOf(i + 1));
            l.setTermPlanID(this.getId());
            l.update();
        }
    }

    /**
     * Relinks each lesson to this plan and saves it, then reloads the plan by id; an empty list
     * only does the reload.
     */
    public TermPlan updateTermPlan(List<Lesson> lessons) {
        if (lessons.size() > 0) {
            for(Lesson l : lessons) {
                l.setTermPlanID(this.getId());
                l.update();
            }
        }

        return findByID(this.getId());
    }

    public TermPlan createLessonsFromTemplate(TermPlan template) {
        int numberReplace;
        // numberReplace is the smaller lesson count; e.g. 8 own lessons and a 6-lesson template
        // copy into the first 6, and the last 2 keep their activities.
        if (this.getLessons().size() < template.getLessons().size())
            numberReplace = this.getLessons().size();
        else
            numberReplace = template.getLessons().size();

        List<Lesson> lessons = this.getLessons();
        List<Lesson> templateLessons = template.getLessons();

        // Lessons are paired by position in their getLessons order.
        for(int i = 0; i < numberReplace; i++) {
            Lesson currentLesson = lessons.get(i);
            Lesson tempLesson = templateLessons.get(i);
            List<WarmUpActivity> activities = new ArrayList<WarmUpActivity>();
            // The template's activities are copied in their ordered sequence, each as its
            // WarmUpActivity.
            for (LessonActivity l : tempLesson.getOrderedLessonActivities())
                activities.add(l.getWarmUpActivity());
            currentLesson.createLessonActivities(activities);
        }

        // Saves all of this plan's cached lessons, including those beyond numberReplace, and
        // returns the reloaded plan.
        return updateTermPlan(lessons);
    }

    public TermPlan updateTermPlan(String name, String overview, int timeLength) {
        this.setName(name);
        this.setOverview(overview);
        this.setTimeLength(timeLength);
        // Persists all three fields in one update; throws if detached.
        this.update();
        return this;
    }

    public void deleteTermPlan() {
        // Deletes children before the plan: each lesson's non-null activities, then the lesson,
        // then the plan itself.
        for(Lesson l : this.getLessons()) {
            for(LessonActivity la : l.getLessonActivities()) {
                if (la != null)
                    la.delete();
            }
            l.delete();
        }
        this.delete();
    }

    @Override
    public String toString() {
        // Drafts show the default template label; non-drafts with no name show the blank template
        // label; otherwise name, lesson count and color, where the count may run a lessons query.
        return isDraft
                ? ZApplication.getAppContext().getResources().getString(R.string.form_default_lesson_template)
                : name == null
                ? ZApplication.getAppContext().getResources().getString(R.string.form_blank_lesson_template)
                : (name + "\tlessons: " + getLessons().size() + ", color: " + color);
    }

}

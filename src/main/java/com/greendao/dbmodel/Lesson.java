/*
 * Holds a lesson as a greenDAO entity: a name, a play index, skill and tactics texts, a term plan
 * ID, and the LessonActivity rows that each point at a WarmUpActivity. getLessonActivities and
 * getOrderedLessonActivities fill one shared cached list, so whichever runs first decides its
 * contents until resetLessonActivities clears it. The static finders and inserts use
 * UtilSQLHelper's session, while update, delete and refresh need the session set by
 * __setDaoSession. createLessonActivities inserts one LessonActivity per warm-up activity and then
 * mapLessonActivities ties them to this lesson and reloads it. updateOneActivity swaps out a
 * single slot.
 */
package com.greendao.dbmodel;

import com.utils.ModelCreation;
import com.utils.UtilSQLHelper;
import com.privotra.support.ZCollections;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class Lesson {

    public static final String TAG = "Lesson";

    private Long id;
    private String name;
    private Integer playIndex;
    private String primarySkill;
    private String primaryTactics;
    private String secondarySkill;
    private String secondaryTactics;

    /**
     * Foreign key read by getTermPlan; setting it does not clear _termPlan.
     */
    private Long termPlanID;
    public Long getTermPlanID(){
        return this.termPlanID;
    }
    public void setTermPlanID(Long termPlanID){
        this.termPlanID = termPlanID;
    }
    /**
     * Filled by getTermPlan on first use and then reused.
     */
    private TermPlan _termPlan;

    /**
     * Shared cache for both activity getters; null means not yet loaded.
     */
    private List<LessonActivity> lessonActivities;

    /** Used for active entity operations. */
    private transient LessonDao myDao;

    private transient DaoSession daoSession;

    public Lesson() {
        // Only this constructor sets -1; Lesson(Long id) leaves playIndex null.
        playIndex = -1;
    }

    public Lesson(Long id) {
        this.id = id;
    }

    public Lesson(Long id, String name, Integer playIndex, String primarySkill, String primaryTactics,
                  String secondarySkill, String secondaryTactics, Long termPlanID) {
        this.id = id;
        this.name = name;
        this.playIndex = playIndex;
        this.primarySkill = primarySkill;
        this.primaryTactics = primaryTactics;
        this.secondarySkill = secondarySkill;
        this.secondaryTactics = secondaryTactics;
        this.termPlanID = termPlanID;
    }

    /* GETTERS AND SETTERS */

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLessonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(Integer playIndex) {
        this.playIndex = playIndex;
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

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<LessonActivity> getLessonActivities() {
        if (lessonActivities == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonActivityDao targetDao = daoSession.getLessonActivityDao();
            // Loads by this lesson's id through the generated query, without the explicit sort by
            // Order that getOrderedLessonActivities adds.
            List<LessonActivity> lessonActivitiesNew = targetDao._queryLesson_LessonActivities(id);
            synchronized (this) {
                // Re-checked under the lock so a list already stored by another thread, or by
                // getOrderedLessonActivities, is kept rather than replaced.
                if (lessonActivities == null) {
                    lessonActivities = lessonActivitiesNew;
                }
            }
        }
        return lessonActivities;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLessonActivities() {
        // Clears the cache used by both getLessonActivities and getOrderedLessonActivities, so the
        // next call to either queries again.
        lessonActivities = null;
    }

    /* ACTIVE ENTITY MODEL */

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity
     * context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity
     * context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity
     * context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // Loads the lesson activities sorted by their order; a detached entity gets an empty list.
    public List<LessonActivity> getOrderedLessonActivities(){
        // Because the cache is shared, a list already loaded by getLessonActivities is returned
        // here as is, without the sort.
        if(lessonActivities == null){
            final DaoSession daoSession = this.daoSession;
            
            if (daoSession == null) {
                // The empty list stays cached, so later calls to either getter keep returning it,
                // even after a session is attached, until the cache is reset.
                lessonActivities = new ArrayList<>();
                return lessonActivities;
            }
            
            QueryBuilder<LessonActivity> laQueryBuilder = daoSession.getLessonActivityDao().queryBuilder();
            // Copied, since greenDAO hands back an unmodifiable list when nothing matches and the
            // screens edit this one in place.
            List<LessonActivity> lessonActivitiesNew = new ArrayList<>(laQueryBuilder.where(LessonActivityDao.Properties.LessonID.eq(id)).orderAsc(LessonActivityDao.Properties.Order).list());
            synchronized (this) {
                if (lessonActivities == null) {
                    lessonActivities = lessonActivitiesNew;
                }
            }
        }
        return lessonActivities;
    }
    
    public static List<Lesson> getAll(){
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        LessonDao lessonDAO = daoSession.getLessonDao();
        QueryBuilder<Lesson> lessonQB = lessonDAO.queryBuilder();
        return lessonQB.orderAsc(LessonDao.Properties.Name).list();
    }
    
    public static Lesson findByID(long lessonID){
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        LessonDao lessonDAO = daoSession.getLessonDao();
        QueryBuilder<Lesson> lessonQB = lessonDAO.queryBuilder();
        // unique() returns null when no lesson has this id.
        return lessonQB.where(LessonDao.Properties.Id.eq(lessonID)).unique();
    }
    
    public TermPlan getTermPlan() {
        // Caches only a non-null result, so a missing term plan is looked up again on each call;
        // later changes to termPlanID are not followed.
        if(_termPlan == null){
            _termPlan = TermPlan.findByID(termPlanID);
        }
        return this._termPlan;
    }
    
    public static Lesson insert(String name){
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        LessonDao lessonDAO = daoSession.getLessonDao();
        
        Lesson lesson = ModelCreation.createNewLesson(name);
        // insertOrReplace overwrites any existing row that has the same id.
        lessonDAO.insertOrReplace(lesson);
        return lesson;
    }
    
    public static Lesson insert(Lesson lesson){
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        LessonDao lessonDAO = daoSession.getLessonDao();
        // Returns the same instance that was passed in, after it has been inserted or replaced.
        lessonDAO.insertOrReplace(lesson);
        return lesson;
    }

    public Lesson mapLessonActivities(List<LessonActivity> lessonActivities){
        // This lesson must have a non-null id, because it is unboxed into findByID's long
        // parameter. An empty list updates nothing but the lesson is still reloaded.
        if(lessonActivities.size() > 0){
            for(LessonActivity la : lessonActivities){
                la.setLessonID(this.getId());
                // LessonActivity.update uses the global session, so these activities need not be
                // attached.
                la.update();
            }
        }
        // Reload the lesson from the database instead of returning the mapped activities.
        return Lesson.findByID(this.getId());
    }
    
    public Lesson createLessonActivities(List<WarmUpActivity> activities){
        List<LessonActivity> lessonActivities = new ArrayList<>();
        
        if(activities.size() > 0){
            // Each activity's order is its index in the list; for three warm-up activities the
            // orders are 0, 1 and 2.
            for(int i = 0; i < activities.size(); i++){
                WarmUpActivity a = activities.get(i);
                LessonActivity la = LessonActivity.insert(i, a);
                lessonActivities.add(la);
            }
        }

        // Returns null when no activities were given; otherwise returns the lesson freshly
        // reloaded by mapLessonActivities.
        return lessonActivities.size() > 0 ? mapLessonActivities(lessonActivities) : null;
    }
    
    /**
     * Removes at most the first activity whose order equals activityIndex, then inserts the
     * replacement with that same order, and resets the list cached by getOrderedLessonActivities.
     */
    public LessonActivity updateOneActivity(WarmUpActivity activity, int activityIndex){
        
        //must delete the lesson activity at this index...
        List<LessonActivity> lessonActivities = getOrderedLessonActivities();
        // Only the first row with a matching order is deleted; if none matches, nothing is deleted
        // and a new row is still added for that order.
        for(LessonActivity la : lessonActivities){
            if(la.getOrder() == activityIndex){
                la.delete();
                break;
            }
        }
        
        // The insert and the lesson-ID update are two separate writes. For orders 0, 1, 2 and
        // activityIndex 1, the old order-1 row goes and a new order-1 row takes its place; the
        // others stay as they are.
        LessonActivity la = LessonActivity.insert(activityIndex, activity);
        la.setLessonID(this.getId());
        la.update();
        // Done last, so the next getOrderedLessonActivities queries again and sees the new row
        // instead of the deleted one.
        resetLessonActivities();
        
        return la;
    }
    
    public void updateLesson(String primarySkill, String primaryTactics){
        this.setPrimarySkill(primarySkill);
        this.setPrimaryTactics(primaryTactics);
        
        // Goes through myDao, so this lesson must be attached or a DaoException is thrown.
        this.update();
        
    }

    public boolean isHavingActivity(){
        boolean isHavingActivity = false;
        // There is no early exit, so every activity resolves its warm-up activity, which can mean
        // one query each; a detached lesson throws through getLessonActivities.
        for(LessonActivity lessonActivity : getLessonActivities()){
            if (lessonActivity != null && lessonActivity.getWarmUpActivity() != null) {
                isHavingActivity = true;
            }
        }
        return isHavingActivity;
    }

    public List<WarmUpActivity> getWarmUpActivities(){
        final List<WarmUpActivity> activities = new ArrayList<>();
        ZCollections.forEach(getOrderedLessonActivities(), la -> activities.add(la.getWarmUpActivity()));
        // Returns null rather than an empty list; entries follow the cached order and are null
        // where a warm-up activity is missing.
        return activities.size() <= 0 ? null : activities;
    }
    
    @Override
    public String toString(){
        // Returns the name as is, which can be null.
        return this.getName();
    }

}

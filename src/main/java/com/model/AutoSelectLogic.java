/*
 * Picks up to five warm-up activities for a lesson in a term plan, and separately builds a fixed
 * five-slot cardio sequence. autoSelectActivities gathers the activities used in earlier lessons,
 * counts how often each appeared, then makes successive passes (same colour, neighbouring colours,
 * then skill and tactic matches). Each pass goes through autoSelect to append to the shared static
 * results list until it holds five. The static fields results, chosenSkill, chosenTactic and
 * hasRepeatedPreviousActivity are set at the start of autoSelectActivities and read by the private
 * helpers, so those helpers only work inside that call. isShuffling, changed through
 * setIsShuffling, guards every shuffle on that path.
 */
package com.model;

import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.privotra.support.ZCollections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AutoSelectLogic {
    public static final String ALL_SKILL_TACTICS = "All";
    public static String TAG = "AutoSelectLogic";

    /**
     * Defaults to true; when false, the selection path keeps list order, so results become
     * repeatable. The cardio method ignores it.
     */
    private static boolean isShuffling = true;

    private static final String ACTIVITY_PRIMARY_SKILL = "primarySkill";
    private static final String ACTIVITY_PRIMARY_TACTICS = "primaryTactics";

    /**
     * An activity that already appears in the sorted list of earlier activities passes the filters
     * only if its index there is below this value; activities never used before have index -1 and
     * always pass.
     */
    private static final int TOP_SELECT_ACTIVITIES = 3;

    private static final String primaryFocus = "primary";
    private static final String secondaryFocus = "secondary";

    /**
     * Cap on the size of results; every append path except addOneActivityFromPreviousLesson checks
     * it before adding.
     */
    private static final int NUMBER_OF_ACTIVITIES = 5;

    /**
     * Accumulator shared by all the private helpers, replaced with a new list at each
     * autoSelectActivities call and returned from it.
     */
    private static List<WarmUpActivity> results;
    private static String chosenSkill;
    private static String chosenTactic;
    /**
     * Set once a single activity from the previous lesson has been re-added, so later autoSelect
     * passes in the same call skip that step.
     */
    private static boolean hasRepeatedPreviousActivity;

    /**
     * Counts occurrences by equals/hashCode, so a list [A, B, A] gives {A=2, B=1}; an empty list
     * gives an empty map.
     */
    private static Map<WarmUpActivity, Integer> activityCount(List<WarmUpActivity> activities) {
        Map<WarmUpActivity, Integer> activityDictionary = new HashMap<>();
        ZCollections.forEach(activities, activity -> {
            if (activityDictionary.containsKey(activity)) {
                int count = activityDictionary.get(activity);
                activityDictionary.put(activity, count + 1);
            } else {
                activityDictionary.put(activity, 1);
            }
        });
        return activityDictionary;
    }

    /**
     * Key order comes from ValueComparator over the given map. Because a TreeMap treats keys that
     * compare as zero as the same key, putAll keeps only one of any such keys.
     */
    public static TreeMap<WarmUpActivity, Integer> sortedByValue(Map<WarmUpActivity, Integer> map) {
        ValueComparator vc = new ValueComparator(map);
        TreeMap<WarmUpActivity, Integer> sortedMap = new TreeMap<>(vc);
        sortedMap.putAll(map);

        return sortedMap;
    }


    private static void filterActivitiesByColor(List<WarmUpActivity> activities, List<WarmUpActivity> previousActivities,
                                                Map<WarmUpActivity, Integer> allPreviousActivitiesDictionary,
                                                List<WarmUpActivity> sortedAllPreviousActivities,
                                                String color) {
        // Colour match ignores case, so the lower-cased neighbour colours passed from
        // autoSelectActivities still match.
        List<WarmUpActivity> availableSameColorActivities = ZCollections.filter(activities, a -> a.getColor().equalsIgnoreCase(color));
        // With sorted earlier activities [X, Y, Z, W], X, Y and Z pass while W (index 3) is
        // dropped; unused activities (index -1) pass.
        autoSelect(ZCollections.filter(availableSameColorActivities, a -> sortedAllPreviousActivities.indexOf(a) < TOP_SELECT_ACTIVITIES),
                previousActivities, allPreviousActivitiesDictionary, sortedAllPreviousActivities);
    }

    /**
     * Draws from the full list it is given rather than the caller's activities, and only in the
     * term plan's own colour.
     */
    private static void filterActivitiesBySkillAndTactic(List<WarmUpActivity> allActivities, String color,
                                                         String focus, List<WarmUpActivity> previousActivities,
                                                         Map<WarmUpActivity, Integer> allPreviousActivitiesDictionary,
                                                         List<WarmUpActivity> sortedAllPreviousActivities) {
        // This local list shadows the static results field; it only holds candidates, and
        // autoSelect appends the chosen ones to the static field.
        List<WarmUpActivity> results = ZCollections.filter(allActivities, a -> a.getColor().equalsIgnoreCase(color));

        // "All" switches the skill filter off. With focus primary, an activity is kept when its
        // primary skill matches; with secondary, when its secondary skill matches. && binds
        // tighter than ||, so each focus test pairs with its own getter.
        if (!chosenSkill.equals(ALL_SKILL_TACTICS)) {
            results = ZCollections.filter(results, a -> (focus.equals(primaryFocus)
                    && a.getPrimarySkill().equals(chosenSkill) || (focus.equals(secondaryFocus)
                    && a.getSecondarySkill().equals(chosenSkill))));
        }

        if (!chosenTactic.equals(ALL_SKILL_TACTICS)) {
            results = ZCollections.filter(results, a -> (focus.equals(primaryFocus)
                    && a.getPrimaryTactics().equals(chosenTactic) || (focus.equals(secondaryFocus)
                    && a.getSecondaryTactics().equals(chosenTactic))));
        }

        autoSelect(results, previousActivities, allPreviousActivitiesDictionary, sortedAllPreviousActivities);
    }

    /**
     * Precondition: the term plan's colour string must be non-empty, since its first character is
     * taken by substring.
     */
    public static List<WarmUpActivity> autoSelectActivities(List<WarmUpActivity> activities, TermPlan termPlan,
                                                            Lesson currentLesson, String chosenSkill,
                                                            String chosenTactic, boolean isAppending) {
        // Reset per call because the flag is static and would otherwise carry over from the
        // previous selection.
        hasRepeatedPreviousActivity = false;

        AutoSelectLogic.chosenSkill = chosenSkill;
        AutoSelectLogic.chosenTactic = chosenTactic;

        results = new ArrayList<>();

        // If the lesson is not in the plan, indexOf gives -1, so both loops below add nothing and
        // no history is used.
        int currentLessonIndex = termPlan.getLessons().indexOf(currentLesson);

        List<WarmUpActivity> previousActivities = new ArrayList<>();

        // previousActivities holds only the lesson immediately before the current one;
        // allPreviousActivities below holds every earlier lesson, with repeats, so the counts
        // reflect real use.
        if (currentLessonIndex > 0) {
            Lesson previousLesson = termPlan.getLessons().get(currentLessonIndex - 1);

            for (LessonActivity la : previousLesson.getOrderedLessonActivities()) {
                if (la != null && la.getWarmUpActivity() != null) {
                    previousActivities.add(la.getWarmUpActivity());
                }
            }
        }

        List<WarmUpActivity> allPreviousActivities = new ArrayList<>();

        for (int i = 0; i < currentLessonIndex; i ++) {
            Lesson l = termPlan.getLessons().get(i);
            for (LessonActivity la : l.getOrderedLessonActivities()) {
                if (la != null && la.getWarmUpActivity() != null) {
                    allPreviousActivities.add(la.getWarmUpActivity());
                }
            }
        }

        Map<WarmUpActivity, Integer> allPreviousActivitiesDictionary = activityCount(allPreviousActivities);

        // The TreeMap is flattened into a key list so that filters can rank activities by list
        // index.
        TreeMap<WarmUpActivity, Integer> sortedAllPreviousActivitiesTuple = sortedByValue(allPreviousActivitiesDictionary);

        List<WarmUpActivity> sortedAllPreviousActivities = new ArrayList<>();
        Set<Map.Entry<WarmUpActivity, Integer>> set = sortedAllPreviousActivitiesTuple.entrySet();
        Iterator<Map.Entry<WarmUpActivity, Integer>> iterator = set.iterator();

        while(iterator.hasNext()) {
            Map.Entry<WarmUpActivity, Integer> mapEntry = iterator.next();
            WarmUpActivity key = mapEntry.getKey();
            sortedAllPreviousActivities.add(key);
        }

        // here we get termPlan color
        String key = termPlan.getColorStringValue();
        //try to get at least 5 items from the same color stage
        filterActivitiesByColor(activities, previousActivities, allPreviousActivitiesDictionary, sortedAllPreviousActivities, key);

        // if not enough, also check the next and the previous color stage where they exist
        if (results.size() < NUMBER_OF_ACTIVITIES) {
            // Normalises the case to match the display list, e.g. "aBC" becomes "Abc".
            String colorCapitalized = key.substring(0, 1).toUpperCase() + key.substring(1).toLowerCase();
            // If the colour is not found, the index is -1. The next-colour branch then takes
            // element 0, and the previous-colour branch is skipped.
            int colorStageIndex = TermPlan.ALL_COLORS_FOR_DISPLAY.indexOf(colorCapitalized);
            int colorCount = TermPlan.ALL_COLORS_FOR_DISPLAY.size();
            // The next colour stage is tried before the previous one, so it gets the first chance
            // at the remaining slots.
            if (colorStageIndex < colorCount - 1) {//if not at the end
                String nextColor = TermPlan.ALL_COLORS_FOR_DISPLAY.get(colorStageIndex + 1).toLowerCase();
                filterActivitiesByColor(activities, previousActivities, allPreviousActivitiesDictionary, sortedAllPreviousActivities, nextColor);
            }
            if (colorStageIndex > 0) { //if not at the beginning
                String previousColor = TermPlan.ALL_COLORS_FOR_DISPLAY.get(colorStageIndex - 1).toLowerCase();
                filterActivitiesByColor(activities, previousActivities, allPreviousActivitiesDictionary, sortedAllPreviousActivities, previousColor);
            }
        }

        // The skill and tactic passes search all non-draft activities, not only the list passed
        // in.
        List<WarmUpActivity> allActivities = WarmUpActivity.getAllNotDraft();

        //try to get at least 5 items matching the chosen skill and tactic as primary focus
        if (results.size() < NUMBER_OF_ACTIVITIES) {
            // The primary pass runs first; the secondary pass only fills slots that are still
            // open.
            filterActivitiesBySkillAndTactic(allActivities, key, primaryFocus, previousActivities, allPreviousActivitiesDictionary, sortedAllPreviousActivities);
        }

        //try to get at least 5 items matching the chosen skill and tactic as secondary focus
        if (results.size() < NUMBER_OF_ACTIVITIES) {
            filterActivitiesBySkillAndTactic(allActivities, key, secondaryFocus, previousActivities, allPreviousActivitiesDictionary, sortedAllPreviousActivities);
        }

        // Shuffling the final list also moves the repeated previous-lesson activity, which
        // autoSelect added at index 0 on the first pass.
        if (results.size() > 0 && isShuffling) {
            Collections.shuffle(results);
        }

        //keep activities already saved to the current lesson at their order positions
        if (isAppending) {
            // Only the first min(saved, selected) saved lesson activities are applied; each
            // getOrder() must be below results.size() or set throws IndexOutOfBoundsException.
            int minIndex = Math.min(currentLesson.getOrderedLessonActivities().size(), results.size());

            for (int i = 0; i < minIndex; i ++) {
                LessonActivity la = currentLesson.getOrderedLessonActivities().get(i);
                if (la != null) {
                    WarmUpActivity a = la.getWarmUpActivity();
                    if (a != null) {
                        // Overwrites whatever was selected at that position, so saved activities
                        // keep their slots.
                        results.set(la.getOrder(), a);
                    }
                }
            }
        }

        return results;
    }

    /**
     * Works on its own local list and touches none of the static state, so it does not need
     * autoSelectActivities to run first.
     */
    public static List<WarmUpActivity> autoSelectActivitiesForCardio(
            List<WarmUpActivity> activities, TermPlan termPlan,
            Lesson currentLesson, boolean isAppending) {
        // Only activities whose application id is 1 are considered.
        List<WarmUpActivity> cardioActivities =
                ZCollections.filter(activities, a -> a.getApplicationId().intValue() == 1);
        List<String> cardioActivityTypes = WarmUpActivity.ALL_CARDIO_ACTIVITY_TYPE;
        int coolDownType = 0;
        int playBasedType = 1;
        int drillBasedType = 2;

        List<WarmUpActivity> coolDownActivities =
                ZCollections.filter(cardioActivities, a ->
                        a.getActivityType().equals(cardioActivityTypes.get(coolDownType)));
        List<WarmUpActivity> playBasedActivities =
                ZCollections.filter(cardioActivities, a ->
                        a.getActivityType().equals(cardioActivityTypes.get(playBasedType)));
        List<WarmUpActivity> drillBasedActivities =
                ZCollections.filter(cardioActivities, a ->
                        a.getActivityType().equals(cardioActivityTypes.get(drillBasedType)));
        // These shuffles run regardless of isShuffling, so the cardio pick is always random.
        Collections.shuffle(coolDownActivities);
        Collections.shuffle(playBasedActivities);
        Collections.shuffle(drillBasedActivities);

        List<WarmUpActivity> results = new ArrayList<>();

        // Needs at least two cool-down, two play-based and one drill-based activity; otherwise the
        // result stays an empty list, and appending then does nothing because indexCount is 0.
        if (coolDownActivities.size() >= 2 && playBasedActivities.size() >= 2
                && drillBasedActivities.size() >= 1) {
            // Fixed pattern: cool-down, drill, play, play, cool-down. Arrays.asList gives a
            // fixed-size list, so set works but add would throw.
            results = Arrays.asList(
                    coolDownActivities.get(0),
                    drillBasedActivities.get(0),
                    playBasedActivities.get(0),
                    playBasedActivities.get(1),
                    coolDownActivities.get(1)
            );
        }

        //keep activities already saved to the current lesson at their order positions
        if (isAppending) {
            // Positions come from getLessonActivities here, not from the ordered list used in
            // autoSelectActivities; each getOrder() must lie in 0..4.
            int indexCount = Math.min(currentLesson.getLessonActivities().size(), results.size());

            for (int i = 0; i < indexCount; i ++) {
                LessonActivity lessonActivity = currentLesson.getLessonActivities().get(i);
                if (lessonActivity != null && lessonActivity.getWarmUpActivity() != null) {
                    WarmUpActivity activity = lessonActivity.getWarmUpActivity();
                    results.set(currentLesson.getLessonActivities().get(i).getOrder(), activity);
                }
            }
        }

        return results;
    }

    /**
     * The shuffle mutates the list it receives. Already-present activities are skipped and adding
     * stops at the cap, so with three in results and four new candidates only two are added.
     */
    private static void addActivitiesToResult(List<WarmUpActivity> givenActivities) {
        if (givenActivities.size() > 0) {

            if (isShuffling) {
                Collections.shuffle(givenActivities);
            }
            for (WarmUpActivity activity : givenActivities) {
                if (results.size() < NUMBER_OF_ACTIVITIES && results.indexOf(activity) < 0) {
                    results.add(activity);
                }
            }
        }
    }

    /**
     * Adds at most one activity that was used exactly once across all earlier lessons and whose
     * chosen property equals the condition. Every previous-lesson activity is also counted in the
     * dictionary, so the lookup is never null here.
     */
    private static void addOneActivityFromPreviousLesson(List<WarmUpActivity> previousActivities, String propertyName,
                                                         String condition, Map<WarmUpActivity, Integer> allPreviousActivitiesDictionary) {

        // Shuffles the caller's list in place, so the three calls from autoSelect each scan a
        // fresh order.
        if (isShuffling) {
            Collections.shuffle(previousActivities);
        }

        for (WarmUpActivity activity : previousActivities) {
            String attribute;
            if (propertyName.equalsIgnoreCase(ACTIVITY_PRIMARY_SKILL)) {
                attribute = activity.getPrimarySkill();
            } else if (propertyName.equalsIgnoreCase(ACTIVITY_PRIMARY_TACTICS)) {
                attribute = activity.getPrimaryTactics();
            } else {
                // An empty property name makes the attribute test pass for every activity, leaving
                // only the once-used and not-yet-chosen checks.
                attribute = condition;
            }

            // Adds without checking the cap; in practice this happens on the first autoSelect
            // pass, while results is still empty.
            if (results.indexOf(activity) < 0 && attribute.equals(condition)
                    && allPreviousActivitiesDictionary.get(activity) == 1) {
                results.add(activity);
                hasRepeatedPreviousActivity = true;
                break;
            }
        }
    }

    /**
     * Tiers run in order, favourites, then non-default, then any remaining candidate, and each
     * tier stops once results reaches five. Duplicates across tiers are skipped by
     * addActivitiesToResult.
     */
    private static void autoSelect(List<WarmUpActivity> activities, List<WarmUpActivity> previousActivities,
                                   Map<WarmUpActivity, Integer> allPreviousActivitiesDictionary,
                                   List<WarmUpActivity> allPreviousActivities) {
        // The three attempts go from most to least specific: primary skill match, then primary
        // tactic match, then any once-used activity.
        if (!hasRepeatedPreviousActivity && previousActivities.size() > 0) {
            addOneActivityFromPreviousLesson(previousActivities, ACTIVITY_PRIMARY_SKILL, chosenSkill,
                    allPreviousActivitiesDictionary);

            if (!hasRepeatedPreviousActivity) {
                addOneActivityFromPreviousLesson(previousActivities, ACTIVITY_PRIMARY_TACTICS, chosenTactic,
                        allPreviousActivitiesDictionary);
            }

            if (!hasRepeatedPreviousActivity) {
                addOneActivityFromPreviousLesson(previousActivities, "", "", allPreviousActivitiesDictionary);
            }
        }

        // Repeats the top-three ranking filter, so callers may pass lists that are already
        // filtered or not.
        List<WarmUpActivity> availableActivities = ZCollections.filter(activities,
                a -> allPreviousActivities.indexOf(a) < TOP_SELECT_ACTIVITIES);

        if (results.size() < NUMBER_OF_ACTIVITIES) {
            List<WarmUpActivity> favoriteAvailableActivities =
                    ZCollections.filter(availableActivities, a -> a.getIsFavorite());
            addActivitiesToResult(favoriteAvailableActivities);
        }

        if (results.size() < NUMBER_OF_ACTIVITIES) {
            List<WarmUpActivity> myAvailableActivities =
                    ZCollections.filter(availableActivities, a -> !a.getIsDefault());
            addActivitiesToResult(myAvailableActivities);
        }

        if (results.size() < NUMBER_OF_ACTIVITIES) {
            addActivitiesToResult(availableActivities);
        }
    }

    /**
     * Static, so the setting applies to every later call until it is changed again.
     */
    public static void setIsShuffling(boolean setTo) {
        isShuffling = setTo;
    }

}

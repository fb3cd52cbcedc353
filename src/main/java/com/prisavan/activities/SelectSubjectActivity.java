/*
 * Subject picker with two entry points. startForCategories keeps a handler and has the screen
 * fetch the category's courses from the backend. startForClass passes a ready course list and a
 * row to preselect, and clears the handler. Either way the courses fill a single-choice ListView
 * whose rows follow the list's order. A tap stores the chosen course as JSON under
 * "default_course" and closes the screen.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.paper.HttpRequestHelper;
import manager.UserManager;

/**
 * Lists the subjects of a category (or the given courses) to pick from. The pick is stored as the
 * user's "default_course"; when started for categories, the category goes back through the handler
 * as message 1824.
 */
public class SelectSubjectActivity extends BaseActivity {

    /**
     * Static, so it outlives the screen and is shared by every instance; each start method sets
     * it, and the class entry sets it to null.
     */
    private static Handler resultHandler;

    private ListView listView;
    private HomeSelectCourse category;
    private List<HomeSelectCourse.CourseListBean> courses;

    public static void startForCategories(Context context, Handler handler, String categoryIds) {
        resultHandler = handler;
        context.startActivity(new Intent(context, SelectSubjectActivity.class)
                .putExtra("categoryId", categoryIds));
    }

    public static void startForClass(Context context, List<HomeSelectCourse.CourseListBean> courses,
                                     String categoryId, int selectedIndex, int from) {
        // Cleared so that a handler left by an earlier category pick is not messaged from this
        // entry.
        resultHandler = null;
        context.startActivity(new Intent(context, SelectSubjectActivity.class)
                .putExtra("categoryId", categoryId)
                .putExtra("courseList", new ArrayList<>(courses))
                .putExtra("selectedIndex", selectedIndex)
                .putExtra("from", from));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The position indexes courses directly, which holds because showCourses builds the titles
        // in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> select(courses.get(position)));
        setContentView(listView);
        List<HomeSelectCourse.CourseListBean> given =
                (List<HomeSelectCourse.CourseListBean>) getIntent().getSerializableExtra("courseList");
        if (given != null) {
            showCourses(given);
            // A missing selectedIndex checks the first row.
            listView.setItemChecked(getIntent().getIntExtra("selectedIndex", 0), true);
        } else {
            fetchCategory(getIntent().getStringExtra("categoryId"));
        }
    }

    private void fetchCategory(String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("market", App.market);
        // Not cancelable, so the user waits for the answer or the error.
        showLoading(false);
        HttpRequestHelper.request(context, requestTag, App.baseUrl + "/exam/findCategoryCourse", "【选择科目】获取考试的科目", params, response -> {
            dismissLoading();
            try {
                JSONObject object = new JSONObject(response);
                // A missing errcode reads as 0 and counts as success.
                if (object.optInt("errcode") == 0) {
                    category = new Gson().fromJson(object.optJSONObject("category").toString(), HomeSelectCourse.class);
                    showCourses(category.getCourseList());
                } else {
                    showToast(object.optString("errmsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dismissLoading();
            showNetworkError();
        });
    }

    private void showCourses(List<HomeSelectCourse.CourseListBean> courses) {
        this.courses = courses;
        List<String> titles = new ArrayList<>();
        for (HomeSelectCourse.CourseListBean course : courses) {
            titles.add(course.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
    }

    private void select(HomeSelectCourse.CourseListBean course) {
        // apply writes in the background, so the choice is kept even though the screen closes
        // right after.
        UserManager.getInstance().prefs(context).edit()
                .putString("default_course", new Gson().toJson(course)).apply();
        // category is set only by fetchCategory, so the class entry never sends a message, even
        // when a handler is present.
        if (resultHandler != null && category != null) {
            // The message carries the whole fetched category, not the chosen course.
            resultHandler.obtainMessage(1824, category).sendToTarget();
        }
        finish();
    }
}

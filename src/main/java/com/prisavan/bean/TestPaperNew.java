/*
 * Practice paper model that parse fills from a JSON object; the question list only grows through
 * parse.
 */
package com.prisavan.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A practice paper: its id, name and questions.
 */
public class TestPaperNew implements Serializable {

    private String paperId;
    private String paperName;
    private final ArrayList<String> questions = new ArrayList<>();

    public static TestPaperNew parse(JSONObject json) {
        TestPaperNew paper = new TestPaperNew();
        // optString gives "" for a missing key instead of throwing.
        paper.paperId = json.optString("paperid");
        paper.paperName = json.optString("papername");
        JSONArray array = json.optJSONArray("questions");
        // A missing questions array leaves the list empty; e.g. [{"content":"a"},{"content":"b"}]
        // yields ["a", "b"].
        for (int i = 0; array != null && i < array.length(); i++) {
            paper.questions.add(array.optJSONObject(i).optString("content"));
        }
        return paper;
    }

    public String getPaperId() {
        return paperId;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show in this paper.
     */
    public ArrayList<String> getQuestions() {
        return questions;
    }
}

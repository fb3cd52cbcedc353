package com.prisavan.question;

import android.app.Activity;

/**
 * 答题: shows a practice paper.
 */
public class QuestionAct extends Activity {
}

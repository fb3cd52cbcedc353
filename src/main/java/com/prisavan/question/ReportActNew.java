package com.prisavan.question;

import android.app.Activity;

/**
 * 答题报告 of a finished paper.
 */
public class ReportActNew extends Activity {
}

// Stand-in for the feedback client library's form screen (com.example.feedback_client, not served by
// Maven Central): the views and state that its handler (WallpaperLoadHelper kind 5) updates after a
// submit or when the history arrives.
package com.example.feedback_client;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.feedback.FeedbackItem;

public class MainActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public RadioGroup typeRadioGroup;
    public EditText contentEdit;
    public TextView addImageText;
    public ImageView selectedImageView;
    public ImageView addImageView;
    public View submitButton;
    public RecyclerView.Adapter<?> feedbackAdapter;
    public SharedPreferences.Editor editor;
    public final ArrayList feedbackList = new ArrayList();
    public FeedbackItem lastFeedback;
    public String content;
    public String feedbackJson;
}

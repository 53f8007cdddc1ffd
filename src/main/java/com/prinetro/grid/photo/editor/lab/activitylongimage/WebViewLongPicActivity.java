/*
 * Lets the user type or assemble a web address and opens OpenWebViewDrawActivity with it as the
 * "openUrl" extra. Buttons tv_next1 and tv_next2 append their label, tv_next3 and tv_next4 prepend
 * it, tv_next5 replaces the text with a fixed address, and tv_qingkong clears the field.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseActivity;

public class WebViewLongPicActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_content;
    private TextView tv_next1,tv_next2,tv_next3,tv_next4,tv_next5;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_web_view_long_pic);
        initData();
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_open_webview).setOnClickListener(this);
        edit_content=(EditText)findViewById(R.id.edit_content);
        tv_next1=(TextView)findViewById(R.id.tv_next1);
        tv_next2=(TextView)findViewById(R.id.tv_next2);
        tv_next3=(TextView)findViewById(R.id.tv_next3);
        tv_next4=(TextView)findViewById(R.id.tv_next4);
        tv_next5=(TextView)findViewById(R.id.tv_next5);

        tv_next1.setOnClickListener(this);
        tv_next2.setOnClickListener(this);
        tv_next3.setOnClickListener(this);
        tv_next4.setOnClickListener(this);
        tv_next5.setOnClickListener(this);
        findViewById(R.id.tv_qingkong).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_open_webview:
                // The field's text is sent as typed, an empty field included.
                startActivity(new Intent(WebViewLongPicActivity.this, OpenWebViewDrawActivity.class).putExtra("openUrl",edit_content.getText().toString()+""));
                break;
            case R.id.tv_qingkong:
                edit_content.setText("");
                break;
            case R.id.tv_next1:
                // Appends into the field's own Editable and sets it back, giving the same text as
                // the concatenation used for tv_next2.
                edit_content.setText(edit_content.getText().append(tv_next1.getText().toString()));
                break;
            case R.id.tv_next2:
                edit_content.setText(edit_content.getText().toString()+tv_next2.getText().toString());
                break;
            case R.id.tv_next3:
                // Prepends the label: label "A" with text "B" gives "AB".
                edit_content.setText(tv_next3.getText().toString()+edit_content.getText().toString());
                break;
            case R.id.tv_next4:
                edit_content.setText(tv_next4.getText().toString()+edit_content.getText().toString());
                break;
            case R.id.tv_next5:
                // Replaces any typed text instead of adding to it.
                edit_content.setText("http://www.google.com");
                break;
            case R.id.rl_close:
                finish();
                break;

        }
    }
}

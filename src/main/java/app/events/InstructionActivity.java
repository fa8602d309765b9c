/*
 * Shows the instruction layout; its back view finishes the screen, and getPageName supplies the
 * "page_instruction" name that BaseActivity asks for.
 */
package app.events;

import android.os.Bundle;

import com.pritenia.photo.objectremove.R;

/**
 * 使用教程
 */
public class InstructionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instruction_activity);
        findViewById(R.id.instruction_back).setOnClickListener(v -> finish());
    }

    @Override
    protected String getPageName() {
        return "page_instruction";
    }
}

/*
 * Only sets the title and attaches TransferFragment into layout_fragment.
 */
package com.calvazo.ziyouchong.mycenter;

import android.os.Bundle;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;

/**
 * 转让记录: hosts TransferFragment, which loads the records itself.
 */
public class TransferActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        initView();
        // After recreation the FragmentManager restores the fragment itself, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment, new TransferFragment())
                    .commit();
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("转让记录");
    }
}

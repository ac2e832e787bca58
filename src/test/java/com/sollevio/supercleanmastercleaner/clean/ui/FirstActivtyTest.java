package com.sollevio.supercleanmastercleaner.clean.ui;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sollevio.supercleanmastercleaner.R;

@RunWith(RobolectricTestRunner.class)
public class FirstActivtyTest {
    @Test
    public void entryLayoutHoldsNativeSlotAndRamImage() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fisrt_main, null);
        assertNotNull(root.findViewById(R.id.native_container));
        assertNotNull(root.findViewById(R.id.ram));
    }
}

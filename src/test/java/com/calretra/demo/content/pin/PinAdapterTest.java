package com.calretra.demo.content.pin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // CalretraApp joins the build with the start issue
public class PinAdapterTest {

    @Test
    public void keypadCellsShowDigitsAndReportTheTappedOne() {
        List<String> pressed = new ArrayList<>();
        PinAdapter adapter = new PinAdapter(pressed::add);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        parent.setAdapter(adapter);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 2000);

        assertEquals(12, adapter.getItemCount());
        PinAdapter.ViewHolder zero = (PinAdapter.ViewHolder) parent.findViewHolderForAdapterPosition(10);
        PinAdapter.ViewHolder blank = (PinAdapter.ViewHolder) parent.findViewHolderForAdapterPosition(9);
        PinAdapter.ViewHolder one = (PinAdapter.ViewHolder) parent.findViewHolderForAdapterPosition(0);
        assertEquals("0", zero.getPinNumber().getText().toString());
        assertEquals("", blank.getPinNumber().getText().toString());
        assertEquals("1", one.getPinNumber().getText().toString());

        zero.itemView.performClick();
        one.itemView.performClick();
        assertEquals(List.of("0", "1"), pressed);
    }
}

package com.jalrolio.spincoinlink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import ro.advanced.spincalculator.dailyspins.R;

/**
 * One ViewPager page per card, with its image, title and date. A tap on a page reports its
 * position to the ProgressListener.
 */
public class CardStackAdapter extends PagerAdapter {

    private final List<SpinItem> items;
    private final Context context;
    private final ProgressListener listener;

    public CardStackAdapter(List<SpinItem> items, Context context, ProgressListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_card, container, false);
        SpinItem item = items.get(position);
        ((TextView) page.findViewById(R.id.cardtitle)).setText(item.getAmount());
        ((TextView) page.findViewById(R.id.carddate)).setText(item.getType());
        ItemAdapter.loadImage((ImageView) page.findViewById(R.id.cardimage), item.getImage());
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProgress(position);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

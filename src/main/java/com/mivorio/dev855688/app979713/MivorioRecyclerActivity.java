/*
 * onCreate lets the base class set the layout first, then reads the class names once and puts a
 * two-column grid manager and the adapter on the view with id recycler, which the layout must
 * contain. The adapter and the click handler index the same array, so a position maps straight to
 * a name. A tap goes through ActivityLauncher, so the interstitial decides when the screen
 * actually starts.
 */
package com.mivorio.dev855688.app979713;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A grid in the layout's recycler with one entry per screen of getActivityClassNames(), labelled
 * by the screen's manifest label. A tap opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener
{
    /**
     * Filled in onCreate before the adapter is attached, so getItemCount never sees it null.
     */
    private String[] activityClassNames;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run first: the base onCreate sets the layout that findViewById searches.
        super.onCreate(savedInstanceState);
        activityClassNames = getActivityClassNames();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new MenuAdapter());
    }

    @Override
    public void onItemClick(int position)
    {
        ActivityLauncher.launch(this, new Intent().setComponent(getComponent(activityClassNames[position])));
    }

    private ComponentName getComponent(String className)
    {
        // Example: class name Foo in package p becomes the component p.Foo in this app.
        return new ComponentName(this, getPackageName() + "." + className);
    }

    private final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public int getItemCount()
        {
            return activityClassNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The platform's one-line item has a TextView as its root, which the cast in
            // onBindViewHolder depends on.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view)
            {
            };
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read at tap time, not bind time, so it follows items that
                    // have moved since binding.
                    onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            CharSequence label;
            try
            {
                PackageManager pm = getPackageManager();
                label = pm.getActivityInfo(getComponent(activityClassNames[position]), 0).loadLabel(pm);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // A class missing from the manifest shows its raw name instead of failing the
                // bind.
                label = activityClassNames[position];
            }
            ((TextView) holder.itemView).setText(label);
        }
    }
}

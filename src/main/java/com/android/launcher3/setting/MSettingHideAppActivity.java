/*
 * Lists every launchable activity, sorted by label, with a checkbox on each row, and stores which
 * rows are checked. onCreate asks the package manager for main/launcher activities and sorts them.
 * It checks the rows whose component string appears in the saved "APP_NAME" preference.
 * HideAdapter draws its rows from the activity's hideList and flips a row's flag when its checkbox
 * is tapped. saveHide runs from both the toolbar back arrow and the back key. It writes the
 * checked components as one joined string, then asks the launcher model to update all apps.
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.elnefen.theme.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MSettingHideAppActivity extends AppCompatActivity {

    /**
     * Holds one entry per launchable activity, in sorted order. The adapter reads this field
     * directly, and saveHide reads the checked flags from it.
     */
    private List<HideInfo> hideList = new ArrayList<HideInfo>();
    private HideAdapter hideAdapter;
    private ListView hideAppsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_setting_hide_app);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveHide();
                finish();
            }
        });

        hideAppsList = (ListView) findViewById(R.id.rui_setting_hide_app_list);

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, 0);
        // Sorting before the list is built fixes the row order for the adapter's positions.
        Collections.sort(infos, getAppNameComparator());

        SharedPreferences sp = getSharedPreferences("HIDE_APP", Context.MODE_PRIVATE);
        // This is null when nothing has been saved yet. In that case no row starts checked.
        String apps = sp.getString("APP_NAME", null);


        for (ResolveInfo info : infos) {
            HideInfo hideInfo = new HideInfo();
            hideInfo.resolveInfo = info;
            ComponentName cn = new ComponentName(
                    info.activityInfo.packageName, info.activityInfo.name);
            // The match is a substring search over the whole stored string. The string is not
            // split into separate entries.
            if (apps != null && apps.contains(cn.toString())) {
                hideInfo.isChecked = true;
            }
            hideList.add(hideInfo);
        }

        hideAdapter = new HideAdapter(this, hideList);
        hideAppsList.setAdapter(hideAdapter);

    }

    /**
     * Compares labels with the default-locale Collator. When two labels are equal, it compares
     * ComponentNames, so apps with the same label still get a fixed order. Both labels are loaded
     * from the package manager on every comparison.
     */
    private final Comparator<ResolveInfo> getAppNameComparator() {
        final Collator collator = Collator.getInstance();
        return new Comparator<ResolveInfo>() {

            public final int compare(ResolveInfo a, ResolveInfo b) {
                int result = collator.compare(a.loadLabel(getPackageManager()).toString(),
                        b.loadLabel(getPackageManager()).toString());
                if (result == 0) {
                    result = getComponentName(a).compareTo(getComponentName(b));
                }
                return result;
            }
        };
    }

    private ComponentName getComponentName(ResolveInfo info) {
        return new ComponentName(
                info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * The list passed to the constructor is not kept. The count and rows always come from the
     * outer hideList.
     */
    class HideAdapter extends BaseAdapter {
        private Context context;

        public HideAdapter(Context context, List<HideInfo> list) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return hideList.size();
        }

        @Override
        public Object getItem(int position) {
            return hideList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Looks up the child views only when a row is first inflated. Reused rows take them
            // back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.m_setting_hide_app_item, null);
                viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
                viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name);
                viewHolder.appHide = (CheckBox) convertView.findViewById(R.id.app_hide);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final HideInfo info = hideList.get(position);
            viewHolder.appIcon.setImageDrawable(info.resolveInfo.loadIcon(context.getPackageManager()));
            viewHolder.appName.setText(info.resolveInfo.loadLabel(context.getPackageManager()));
            // A new listener is attached on every bind because a recycled checkbox may now belong
            // to another row. It flips that position's flag and redraws the list.
            viewHolder.appHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideList.get(position).isChecked = !hideList.get(position).isChecked;
                    hideAdapter.notifyDataSetChanged();
                }
            });
            // Tapping the icon starts the listed activity in a new task, using its package and
            // class names.
            viewHolder.appIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null) {
                        String packageName = info.resolveInfo.activityInfo.packageName;
                        String className = info.resolveInfo.activityInfo.name;
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setClassName(packageName, className);
                        startActivity(intent);
                    }
                }
            });
            // The checkbox state is always set from the row's flag, so a recycled row does not
            // keep the previous row's tick.
            viewHolder.appHide.setChecked(info.isChecked);
            return convertView;
        }
    }

    /**
     * super runs first, and the choices are saved after it in the same call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveHide();
    }

    private void saveHide() {
        SharedPreferences sp = getSharedPreferences("HIDE_APP", Context.MODE_PRIVATE);
        // Each checked entry gets a leading ";". For example, two checked components A and B are
        // stored as ";A;B", using their ComponentName strings.
        String apps = "";
        for (HideInfo info : hideList) {
            ComponentName cn = new ComponentName(info.resolveInfo.activityInfo.packageName, info.resolveInfo.activityInfo.name);
            if (info.isChecked) {
                apps = apps + ";" + cn.toString();
            }
        }
        // commit writes synchronously, so the preference is stored before the model is asked to
        // update below.
        sp.edit().putString("APP_NAME", apps).commit();
        LauncherAppState.getInstance().getModel().updateAllApps();
    }

    /**
     * Finds the platform dimension status_bar_height by name and returns its size in pixels. It
     * returns 0 when the resource id is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Sets or clears the translucent-status flag in the window attributes and reapplies them. Here
     * it is only called with true, on KitKat and later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}

/*
 * Shows works as a two-column grid under a row of category tabs, and opens or downloads the work a
 * user picks. onCreate builds the views and tabs. Only after privacy consent does it show the
 * cached catalog and start the catalog loader, which feeds applyWorks. Card taps reach openWork
 * directly or through showWorkDialog. Non-sb3 works go to an open-handler coroutine. An sb3 work
 * with a local file goes to a license check and then the editor; otherwise it is downloaded with
 * progress shown in the footer. pendingWorkId lets only one open or download start at a time.
 */
package com.obnotia.mobile.ui;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnotia.mobile.KidsApp;
import com.obnotia.mobile.R;
import com.obnotia.mobile.editor.EditorActivity;

import app.license.LicenseException;
import app.license.LicenseManager;

import app.player.ContentAdapter;

import app.ui.views.ListItemViews;

import app.download.FileType;

import app.payment.ProjectHelpersKt;
import app.payment.ViewLookup;

import app.codecourse.CourseClickListener;

import app.ui.ClickAdapter;
import app.adapter.InsetsAdapter;

import app.ui.Board;
import app.ui.DocumentPickerActivity;
import app.ui.WorksFeed;
import app.ui.WorkDownloaderKt;
import app.ui.WorkListLoaderKt;
import app.ui.WorkOpenHandlerKt;
import app.ui.WorkRepository;
import app.ui.Work;
import app.ui.WorkSharerKt;
import app.ui.WorksGridDecoration;
import app.ui.WorksSpanLookup;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端的作品列表：按类别筛选作品卡片，点卡片后经 {@link #showWorkDialog} / {@link #openWork} 下载或进入 {@code EditorActivity}。
 */
public final class WorksActivity extends DocumentPickerActivity  {

	/**
	 * Intent extra keys read in onCreate: the first gives the start work id, the second the
	 * initial category, which selects a tab and filters the catalog.
	 */
	private static final String EXTRA_WORK = "kids.work";
	private static final String EXTRA_CATEGORY = "kids.category";

	public ListItemViews ui;
	public final ContentAdapter adapter = new ContentAdapter(this, 3);

	/**
	 * Starts empty, so onResume skips its refresh until applyWorks has stored a filtered list.
	 */
	public List<Work> works = CollectionsKt.emptyList();
	/** Marker the shared click handlers read; the value is not used. */
	public static final int DEFAULT_STATE = 0;

	/**
	 * An empty category means all works; it matches the first tab's code, so that tab starts
	 * selected when no category extra is given.
	 */
	public String category = "";
	/**
	 * Overwritten by applyWorks, or by the consent-required string when consent is missing.
	 */
	public int titleResId = 2131821115;

	/** 正在打开或下载的作品 id；非空时不再接受新的作品。 */
	public String pendingWorkId;

	/** 启动时经 {@code kids.work} 指定的作品 id；空串视为没有。 */
	public String workId;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = getLayoutInflater().inflate(2131558444, null, false);
		// Each lookup throws instead of returning null, so a layout missing any of these views
		// fails here rather than at first use.
		ImageView iconView = (ImageView) requireView(root, 2131361891);
		RecyclerView listView = (RecyclerView) requireView(root, 2131362129);
		LinearLayout headerRow = (LinearLayout) requireView(root, 2131362136);
		ProgressBar progressBar = (ProgressBar) requireView(root, 2131362168);
		LinearLayout progressRow = (LinearLayout) requireView(root, 2131362169);
		TextView progressText = (TextView) requireView(root, 2131362170);
		TextView progressTitle = (TextView) requireView(root, 2131362171);
		LinearLayout tabRow = (LinearLayout) requireView(root, 2131362175);
		FrameLayout rootLayout = (FrameLayout) root;
		ui = new ListItemViews(iconView, listView, headerRow, progressBar, progressRow, progressText, progressTitle, tabRow, rootLayout);
		setContentView(rootLayout);

		// Draws edge to edge; the insets listener on the header row handles the system bar space.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		ViewCompat.setOnApplyWindowInsetsListener(ui.headerRow, new InsetsAdapter(24, this));
		ui.icon.setOnClickListener(new ClickAdapter(15, this));
		String startWork = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_WORK);
		// An empty extra is treated like a missing one, so workId is either null or non-empty.
		workId = (startWork != null && startWork.length() > 0) ? startWork : null;
		String category0 = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_CATEGORY);
		category = category0 == null ? "" : category0;
		// Two spans per row; WorksSpanLookup decides, per position, how many spans an item takes.
		final GridLayoutManager grid = new GridLayoutManager(this, 2);
		grid.setSpanSizeLookup(new WorksSpanLookup(this));
		((RecyclerView) ui.secondaryField).setLayoutManager(grid);
		((RecyclerView) ui.secondaryField).addItemDecoration(new WorksGridDecoration(this));
		((RecyclerView) ui.secondaryField).setAdapter(adapter);

		// 类别标签：第一个为全部作品（空类别），其后为各作品类别。
		int selectedColor = android.graphics.Color.WHITE;
		// The selected state is listed before the empty state set because the first matching set
		// wins and the empty set matches every view; in the other order, selected tabs would never
		// turn white.
		int normalColor = ContextCompat.getColorStateList(this, 2131231174).getDefaultColor();
		ColorStateList tabColor = new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
				new int[] { selectedColor, normalColor });
		// The first tab has code "" and shows every work.
		List kinds = ProjectHelpersKt.listOf(new Pair("", getString(R.string.works_state)));
		Iterable boards = WorkRepository.kinds;
		ArrayList<Pair> boardTabs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(boards, 10));
		for (Board kind : (Iterable<Board>) boards) {
			// Trailing "编程" is stripped from the label, so "Python编程" becomes "Python"; the code
			// stays unchanged.
			boardTabs.add(new Pair(kind.code, StringsKt.removeSuffix(kind.name, "编程")));
		}
		int tabIndex = 0;
		for (Object item : CollectionsKt.plus(kinds, boardTabs)) {
			Pair tab = (Pair) item;
			final String code = (String) tab.getFirst();
			TextView tabView = new TextView(this);
			tabView.setText((String) tab.getSecond());
			tabView.setTag(code);
			tabView.setTextSize(15f);
			tabView.setTypeface(tabView.getTypeface(), Typeface.BOLD);
			tabView.setTextColor(tabColor);
			tabView.setBackgroundResource(R.drawable.fl_crawl);
			tabView.setPadding(dpToPx(12), dpToPx(7), dpToPx(12), dpToPx(7));
			// Only the tab whose code equals the current category is selected, which gives it the
			// white text.
			tabView.setSelected(category.equals(code));
			tabView.setOnClickListener(new CourseClickListener(this, 11, code));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins go only between tabs: three tabs get two 6dp gaps and no leading gap.
			if (tabIndex > 0) {
				lp.setMarginStart(dpToPx(6));
			}
			((LinearLayout) ui.tertiaryField).addView(tabView, lp);
			tabIndex++;
		}
		refreshAdapter();

		// 只有同意过隐私政策才显示缓存并加载作品目录。
		boolean consented = getApplicationContext().getSharedPreferences("kids_consent", MODE_PRIVATE).getInt("consentVersion", 0) >= 1;
		if (consented) {
			// The cached catalog is shown at once, before the loader below finishes.
			WorksFeed catalog1 = WorkRepository.cachedCatalog;
			if (catalog1 != null) {
				applyWorks(catalog1);
			}
			// Runs in the lifecycle scope, so loading is cancelled if the activity is destroyed.
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> WorkListLoaderKt.loadWorkList(this, continuation));
		}
		else {
			// No catalog is loaded; the grid refreshes only to show the consent message.
			titleResId = R.string.consent_required;
			refreshAdapter();
		}

	}

	/** 取出布局中必需的子视图，缺失时抛出 NullPointerException。 */
	private static View requireView(View root, int id) {
		View view = ViewLookup.find(id, root);
		if (view == null) {
			// The message names the missing view by its resource name, not its number.
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}
		return view;
	}

	@Override public void onResume() {
		super.onResume();
		// Refreshes only once a list has been applied; before that there is nothing to update.
		if (!works.isEmpty()) {
			refreshAdapter();
		}
	}

	/** 按当前类别从作品目录中取出要显示的作品。 */
	public void applyWorks(WorksFeed list) {
		// The title follows the category: the general works title for "", the list title for any
		// other code.
		works = list.filterWorks(category);
		titleResId = category.length() == 0 ? R.string.works_title : R.string.works_list_title;
		refreshAdapter();
	}

	public void refreshAdapter() {
	adapter.notifyDataSetChanged();
	}

	/** 打开作品：sb3 作品本地已有文件时检查授权后进入编辑器，否则先下载；其余作品交给 {@link WorkOpenHandler}。 */
	public void openWork(final Work work) {
		// The consent check is repeated here because this method is reachable from cards and
		// dialogs as well as onCreate's path.
		android.content.SharedPreferences consent = getApplicationContext().getSharedPreferences("kids_consent", MODE_PRIVATE);
		if (consent.getInt("consentVersion", 0) < 1) {
			toast(getString(R.string.consent_required));
			return;
		}
		String id = work.id;
		if (!"sb3".equals(work.kind)) {
			// Another open is still running, so this request is refused with a toast instead of
			// being queued.
			if (pendingWorkId != null) {
				toast(getString(R.string.workdir_syncing));
			} else {
				pendingWorkId = id;
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> WorkOpenHandlerKt.openWork(this, work, continuation));
			}
			return;
		}
		{
			// The license check applies only to sb3 works with a local file. If it fails, its
			// message is toasted, and the paywall opens only when the status is not entitled.
			if (ProjectHelpersKt.workFileExists(this, id)) {
				try {
					// 让 javac 接受下面对受检异常的捕获。
					if (false) {
						throw (LicenseException) null;
					}
					LicenseManager.ensureMember(this, FileType.WORK.category);
				}
				catch (LicenseException e) {
					String message = e.getMessage();
					toast(message == null ? "" : message);
					if (LicenseManager.isNotEntitled(LicenseManager.getStatus(this))) {
						// SINGLE_TOP keeps repeated taps from stacking paywall screens.
						startActivity(new Intent(this, PaywallActivity.class).putExtra("reason", "work").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
					}
					return;
				}
				// Reached only when ensureMember returns without throwing.
				openEditor(work);
				return;
			}
			// 同一时间只处理一个作品。
			if (pendingWorkId != null) {
				toast(getString(R.string.workdir_syncing));
				return;
			}
			// The id is stored before any coroutine starts, so a second tap during the download
			// hits the check above.
			pendingWorkId = id;
			// A null percent shows an indeterminate bar with the pending text.
			showProgress(null, work.title);
			// shareWork runs in the app-wide scope, so it is not tied to this screen. The
			// lifecycle-scoped coroutine gets its Deferred along with the work.
			Deferred dl = BuildersKt.async((CoroutineScope) KidsApp.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> WorkSharerKt.shareWork(this, work, continuation));
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> WorkDownloaderKt.downloadSelectedWork(this, dl, work, continuation));
		}
	}
	public void openEditor(final Work work) {
		// The toast is shown first; the editor receives only the work's id and title as extras.
		toast(getString(R.string.opening_in_store));

		Intent it = new Intent(this, EditorActivity.class);
		String workId0 = work.id;
		it.putExtra("kids.workId", workId0);
		String title = work.title;
		it.putExtra("kids.workTitle", title);
		startActivity(it);
	}

	/** 点作品卡片：先看作品说明，见 {@link #showWorkDialog}。 */
	public void onWorkClick(Work work) {
		showWorkDialog(work);
	}

	/** 点卡片上的下载/编辑按钮：不看说明，直接打开作品，本地没有文件时先下载。 */
	public void onWorkMoreClick(Work work) {
		openWork(work);
	}

	/**
	 * 作品对话框：标题为作品名，正文为摘要和说明中非空的段落；两者都为空时直接打开作品。
	 */
	public void showWorkDialog(final Work work) {
		{
			// Blank parts are dropped and the rest joined by a blank line. A summary "A" with a
			// blank howto gives "A"; when both are blank, the dialog is skipped and the work opens
			// directly.
			Iterable parts = CollectionsKt.listOf(new String[] { work.summary, work.howto });
			ArrayList<Object> nonBlank = new ArrayList<>();
			for (Object part : parts) {
				if (!StringsKt.isBlank((String) part)) {
					nonBlank.add(part);
				}
			}
			String text = CollectionsKt.joinToString(nonBlank, "\n\n", "", "", -1, "...", null);
			if (StringsKt.isBlank(text)) {
				openWork(work);
				return;
			}
			// Uses the same local-file test as openWork, so the button reads "download" exactly
			// when pressing it would start a download.
			int positive = "sb3".equals(work.kind) && !ProjectHelpersKt.workFileExists(this, work.id)
					? R.string.work_open_download : R.string.work_open_edit;
			MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(this).setTitle(work.title);
			b.setMessage(text);
			// The cancel button has no listener and only dismisses the dialog.
			b.setPositiveButton(positive, (dialog, which) -> openWork(work)).setNegativeButton(R.string.cancel, null).show();
		}
	}

	/** 显示下载进度；percent 为 null 或负数时进度条不确定。 */
	public void showProgress(Integer percent, String line3) {
		ui.footerRow.setVisibility(View.VISIBLE);
		ui.subtitle.setText(line3);

		ProgressBar pb = (ProgressBar) ui.primaryField;
		// A null percent gives an indeterminate bar and pending text. -1 gives an indeterminate
		// bar with the other text. 40 sets the bar to 40 and formats the progress text with 40.
		pb.setIndeterminate(percent == null || percent.intValue() < 0);
		if (percent != null && percent.intValue() >= 0) pb.setProgress(percent.intValue());
		ui.title.setText(percent == null ? getString(R.string.work_dl_pending) : (percent.intValue() < 0 ? getString(2131821107) : getString(R.string.work_dl_progress, percent)));
	}

	/**
	 * Only hides the footer; it does not clear pendingWorkId or the progress values.
	 */
	public static void hideProgress(WorksActivity activity) {
		activity.ui.footerRow.setVisibility(View.GONE);
	}

	public int dpToPx(int dp) {
		// Truncates toward zero: 12dp at density 2.625 gives 31.5, stored as 31.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
}

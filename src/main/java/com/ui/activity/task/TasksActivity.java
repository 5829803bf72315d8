/*
 * Shows a monthly sign-in calendar, the sign-in streak and four task lists (daily, newcomer,
 * weekly, welfare). onCreate wires the views first and then starts two network loads, sign-in
 * status and tasks, plus a synchronous read of the rule list from DataStore. The sign-in actions
 * (today's sign after an ad, a make-up card for a tapped day, an extra sign after a reward ad)
 * each send a request through ApiRequests, and most of them reload the sign-in status when it
 * completes. The button state set in refreshSignIn decides which dialog onClick opens. A sticky
 * TaskEvent reloads the tasks, and closing the screen posts a TaskTipEvent.
 */
package com.ui.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.lida.signdate.DateAdapter;
import com.lida.signdate.DateUtil;
import com.lida.signdate.OnSignedSuccess;
import com.lida.signdate.SignDate;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.basis.BaseEventActivity;
import com.ui.adapter.task.SigninRuleAdapter;
import com.ui.adapter.trade.TaskAdapter;

import nordaria.ad.AdHelper;
import nordaria.api.ApiRequests;
import nordaria.data.DataStore;
import nordaria.dateutil.DateFormatter;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.dialog.YesNoDialog;
import nordaria.bt.HttpRequestHelper.RequestBuilder;
import nordaria.signdialog.SignConfirmDialog;
import nordaria.signdialog.SignRuleHelper;
import nordaria.signdialog.SignSuccessDialog;
import nordaria.statusbar.StatusBarUtil;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ListDto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.SignInDto;
import alrenia.fanmugua.www.dto.SignInResDto;
import alrenia.fanmugua.www.dto.event.TaskEvent;
import alrenia.fanmugua.www.dto.event.TaskTipEvent;
import alrenia.fanmugua.www.dto.task.TaskResponse;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TasksActivity extends BaseEventActivity {

  private SignDate signDateView;
  private TextView signDaysText;
  /**
   * Streak count from the latest status load, or 0 when the result was null; signToday formats
   * signedDays + 1 before its reload replaces it.
   */
  private int signedDays;
  private TextView dateText;
  private TextView signInButton;

  /**
   * Each adapter is created the first time its bucket has items and is reused with updateData on
   * later loads.
   */
  TaskAdapter dayTaskAdapter;
  TaskAdapter welfareTaskAdapter;
  TaskAdapter newerTaskAdapter;
  TaskAdapter weekTaskAdapter;
  RecyclerView dayTaskList, weekTaskList, welfareTaskList, newerTaskList;
  TextView dayTaskTitle, weekTaskTitle, welfareTaskTitle, newerTaskTitle;

  /**
   * Login gate: signed-in users open the screen, and anyone else gets a toast and the login screen
   * instead.
   */
  public static void start(Context context) {
    if (PrefsHelper.isLogined(context)) {
      context.startActivity(new Intent(context, TasksActivity.class));
    } else {
      ToastUtils.showShortToast("");
      LoginActivity.start(context);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task);
    // initView must run before initDatas, because initDatas and the request callbacks write to
    // views that initView looks up.
    parseIntent();
    initView();
    initDatas();
  }

  private void parseIntent() {
    // The intent is fetched, but no extras are read.
    getIntent();
  }

  private void initView() {
    StatusBarUtil.setStatusBarColor(mActivity, R.color.status_color_task);
    findViewById(R.id.iv_back).setOnClickListener(this);

    dayTaskList = (RecyclerView) findViewById(R.id.recycler_view);
    dayTaskList.setLayoutManager(new LinearLayoutManager(mContext));

    newerTaskList = (RecyclerView) findViewById(R.id.recycler_view_newer);
    newerTaskList.setLayoutManager(new LinearLayoutManager(mContext));

    weekTaskList = (RecyclerView) findViewById(R.id.recycler_view_week);
    weekTaskList.setLayoutManager(new LinearLayoutManager(mContext));

    welfareTaskList = (RecyclerView) findViewById(R.id.recycler_view_welfare);
    welfareTaskList.setLayoutManager(new LinearLayoutManager(mContext));

    signDateView = (SignDate) findViewById(R.id.signDate);
    signDateView.setOnSignedSuccess(new OnSignedSuccess() {});
    // Tapping a calendar day asks whether to use a make-up card for that day number.
    signDateView.setDelegate(new DateAdapter.Delegate() {
      @Override
      public void onDayClick(int clickDay) {
        showMakeUpCardDialog(clickDay);
      }
    });

    signDaysText = (TextView) findViewById(R.id.tv_signin_days);
    dateText = (TextView) findViewById(R.id.tv_date);

    signInButton = (TextView) findViewById(R.id.tv_signin);
    signInButton.setOnClickListener(this);


    dayTaskTitle = (TextView) findViewById(R.id.tv_day_task_title);
    welfareTaskTitle = (TextView) findViewById(R.id.tv_welfare_task_title);
    newerTaskTitle = (TextView) findViewById(R.id.tv_newer_task_title);
    weekTaskTitle = (TextView) findViewById(R.id.tv_week_task_title);

    // ruleRecyclerView and signAddView are declared further down. They must be assigned here,
    // before the sign-in status callback writes to signAddView.
    ruleRecyclerView = (RecyclerView) findViewById(R.id.rv_rule);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
    ruleRecyclerView.setLayoutManager(linearLayoutManager);

    signAddView = (TextView) findViewById(R.id.tv_sign_add);

    findViewById(R.id.iv_rule).setOnClickListener(this);
    findViewById(R.id.tv_sign_detail).setOnClickListener(this);

  }

  /**
   * The status and task loads are asynchronous, while the rules come straight from DataStore. If
   * the rule list is empty, no adapter is set and the rule list stays blank.
   */
  private void initDatas() {
    loadSignInInfo();
    dateText.setText(DateUtil.getDateText());
    loadTaskList();

    List<String> rules = DataStore.getInstance().getRules();
    if (!rules.isEmpty()) {
      ruleRecyclerView.setAdapter(new SigninRuleAdapter(rules));
    }
  }

  /**
   * Only the OK button leads to signWithCard; dismissing the dialog sends nothing.
   */
  private void showMakeUpCardDialog(int day) {
    YesNoDialog makeUpCardDialog = new YesNoDialog(mContext);
    makeUpCardDialog.setTitle("是否使用补签卡？");
    makeUpCardDialog.setOkCallback(new YesNoDialog.ButtonClickListener() {
      @Override
      public void onAction() {
        signWithCard(day);
      }
    });
    makeUpCardDialog.show();
  }

  TextView signAddView;



  private RecyclerView ruleRecyclerView;


  /**
   * Silently requests the current month's status. The decoded SignInResDto reaches onFailure and
   * drives the UI, and onSuccess does nothing. A null result counts as zero days and zero cards;
   * for example, day = 5 shows "已连续签到 5 天".
   */
  private void loadSignInInfo() {
    Map<String, Object> params = new HashMap<>();
    params.put("type","current_month");
    RequestBuilder requestBuilder = RequestBuilder.newInstance().setParams(params).setSilent(true)
        .setCallback(new HttpCallback() {
          @Override public void onSuccess(ResponseBean response) {
          }

          @Override public void onFailure(Object failedResult) {
            SignInResDto resDto = (SignInResDto) failedResult;
            refreshSignIn(resDto);
            signedDays = resDto == null ? 0 : resDto.day;
            signDaysText.setText(String.format("已连续签到 %s 天", signedDays));
            signAddView.setText(String.format("", resDto == null ? 0 : resDto.card));
          }
        });
    ApiRequests.getInstance().signIn(requestBuilder);
  }

  /**
   * Turns each sign record's createtime into a day of the month for the calendar, so records on
   * the 3rd and 4th give [3, 4]. Duplicates are passed through unchanged. A null result or null
   * list leaves both the calendar and the button untouched.
   */
  private void refreshSignIn(SignInResDto resDto) {
    if (resDto == null || resDto.list == null) {
      return;
    }
    List<SignInDto> signs = resDto.list;
    List<Integer> dates = new ArrayList<>();
    for (SignInDto sign : signs) {
      int dayOfMonth = DateFormatter.dayOfMonth(sign.createtime);
      dates.add(dayOfMonth);
      Logger.logHttp("dayOfMonth: " + dayOfMonth);
    }
    signDateView.setSignedDays(dates);
    // num picks the button state. With num 0 (or below) the button is enabled and not selected, so
    // a click opens the ad sign dialog. With num 1 it is enabled and selected, so a click offers
    // the reward ad. With 2 or more it is disabled.
    if (resDto.num < 1) {
      signInButton.setText("");
      signInButton.setEnabled(true);
    } else if (resDto.num < 2) {
      signInButton.setText("");
      signInButton.setEnabled(true);
      signInButton.setSelected(true);
    } else {
      signInButton.setText("");
      signInButton.setEnabled(false);
    }
  }

  /**
   * Shows a blocking loading dialog and sends sign_new. When the request completes, the callback
   * hides the dialog, updates the streak text, refreshes user info if a session listener is
   * registered, shows the reward dialog with the returned PersonalDto and then reloads the status.
   */
  private void signToday() {
    LoadingDialogHelper.showRequesting(mContext, false);
    Map<String, Object> params = new HashMap<>();
    params.put("type","sign_new");
    RequestBuilder requestBuilder = RequestBuilder.newInstance().setParams(params).setSilent(true)
        .setCallback(new HttpCallback() {
          @Override public void onSuccess(ResponseBean response) {
            LoadingDialogHelper.dismissDialog();
          }

          @Override public void onFailure(Object failedResult) {
            LoadingDialogHelper.dismissDialog();
            signDaysText.setText(String.format("", (signedDays + 1)));
            if(AppEventHub.getSessionListener() != null) AppEventHub.getSessionListener().refreshUserInfo();

            PersonalDto resDto = (PersonalDto) failedResult;
            // The reward dialog opens before the reload, so its "next" path can start while the
            // status request is still pending.
            showSignRewardDialog(resDto);
            loadSignInInfo();
          }
        });
    ApiRequests.getInstance().fetchUserSign(requestBuilder);
  }

  /**
   * Sends sign_card together with the calendar day that was tapped. When it completes, reloading
   * the status marks the new day on the calendar; the user info refresh is skipped when no session
   * listener exists.
   */
  private void signWithCard(int day) {
    LoadingDialogHelper.showRequesting(mContext, false);
    Map<String, Object> params = new HashMap<>();
    params.put("type","sign_card");
    params.put("day", day);
    RequestBuilder requestBuilder = RequestBuilder.newInstance().setParams(params).setSilent(true)
        .setCallback(new HttpCallback() {
          @Override public void onSuccess(ResponseBean response) {
            LoadingDialogHelper.dismissDialog();
          }

          @Override public void onFailure(Object failedResult) {
            LoadingDialogHelper.dismissDialog();
            loadSignInInfo();
            if(AppEventHub.getSessionListener() != null) AppEventHub.getSessionListener().refreshUserInfo();
            ToastUtils.showSuccessToast("");
          }
        });
    ApiRequests.getInstance().fetchUserSign(requestBuilder);
  }

  /**
   * Uses mTag and a cached result. Each task goes into the first bucket whose check passes, tested
   * in the order day, newer, week, welfare. A task that passes several checks lands only in the
   * first, and one that passes none is dropped.
   */
  private void loadTaskList() {
    Map<String, Object> params = new HashMap<>();
    params.put("type","list");
    RequestBuilder requestBuilder = RequestBuilder.newInstance().setTag(mTag).setParams(params).setCacheResult(true)
        .setCallback(new HttpCallback() {
          @Override public void onSuccess(ResponseBean response) {

          }

          // As with the sign-in calls, the decoded ListDto arrives in onFailure; a null result or
          // null list leaves every list as it was.
          @Override public void onFailure(Object failedResult) {
            ListDto resDto = (ListDto) failedResult;
            if (resDto == null || resDto.list == null)
              return;
            List<TaskResponse> newerTasks = new ArrayList<>();
            List<TaskResponse> dayTasks = new ArrayList<>();
            List<TaskResponse> weekTasks = new ArrayList<>();
            List<TaskResponse> welfareTasks = new ArrayList<>();
            for (Object item : resDto.list) {
              TaskResponse dto = (TaskResponse) item;
              if (dto.task.isDayTask()) {
                dayTasks.add(dto);
              } else if (dto.task.isNewerTask()) {
                newerTasks.add(dto);
              } else if (dto.task.isWeekTask()) {
                weekTasks.add(dto);
              } else if (dto.task.isWelfareTask()) {
                welfareTasks.add(dto);
              }
            }

            dayTaskTitle = (TextView) findViewById(R.id.tv_day_task_title);
            newerTaskTitle = (TextView) findViewById(R.id.tv_newer_task_title);
            weekTaskTitle = (TextView) findViewById(R.id.tv_week_task_title);

            // For an empty bucket only its title is hidden. The RecyclerView keeps any adapter
            // data from an earlier load, because updateData is not called with the empty list.
            if (dayTasks.isEmpty()) {
              dayTaskTitle.setVisibility(View.GONE);
            } else {
              if (null == dayTaskAdapter) {
                dayTaskAdapter = new TaskAdapter(dayTasks);
                dayTaskList.setAdapter(dayTaskAdapter);
              } else {
                dayTaskAdapter.updateData(dayTasks);
              }
              dayTaskTitle.setVisibility(View.VISIBLE);
            }

            if (newerTasks.isEmpty()) {
              newerTaskTitle.setVisibility(View.GONE);
            } else {
              if (null == newerTaskAdapter) {
                newerTaskAdapter = new TaskAdapter(newerTasks);
                newerTaskList.setAdapter(newerTaskAdapter);
              } else {
                newerTaskAdapter.updateData(newerTasks);
              }
              newerTaskTitle.setVisibility(View.VISIBLE);
            }

            if (weekTasks.isEmpty()) {
              weekTaskTitle.setVisibility(View.GONE);
            } else {
              if (null == weekTaskAdapter) {
                weekTaskAdapter = new TaskAdapter(weekTasks);
                weekTaskList.setAdapter(weekTaskAdapter);
              } else {
                weekTaskAdapter.updateData(weekTasks);
              }
              weekTaskTitle.setVisibility(View.VISIBLE);
            }

            if (welfareTasks.isEmpty()) {
              welfareTaskTitle.setVisibility(View.GONE);
            } else {
              if (null == welfareTaskAdapter) {
                welfareTaskAdapter = new TaskAdapter(welfareTasks);
                welfareTaskList.setAdapter(welfareTaskAdapter);
              } else {
                welfareTaskAdapter.updateData(welfareTasks);
              }
              welfareTaskTitle.setVisibility(View.VISIBLE);
            }
          }
        });
    ApiRequests.getInstance().fetchTasks(requestBuilder);
  }

  /**
   * "Next" in the success dialog plays a reward ad, which ends in signWithAd.
   */
  private void showSignRewardDialog(PersonalDto resDto) {
    SignSuccessDialog successDialog = new SignSuccessDialog(mContext);
    successDialog.setListener(new SignSuccessDialog.SignSuccessListener() {
      @Override
      public void onNextClick() {
        playRewardAd();
      }
    });
    successDialog.showSignInfo(resDto);
    successDialog.showSafely();
  }

  /**
   * No setSilent here, unlike the other sign requests. On completion it disables the sign button,
   * and it stays disabled until a later status reload sets num again.
   */
  private void signWithAd() {
    LoadingDialogHelper.showRequesting(mContext, false);
    Map<String, Object> params = new HashMap<>();
    params.put("type","sign_ad");
    RequestBuilder requestBuilder = RequestBuilder.newInstance().setParams(params).setCallback(new HttpCallback() {
          @Override public void onSuccess(ResponseBean response) {
            LoadingDialogHelper.dismissDialog();
          }

          @Override public void onFailure(Object failedResult) {
            LoadingDialogHelper.dismissDialog();
            ToastUtils.showShortToast("");
            signInButton.setText("");
            signInButton.setEnabled(false);
          }
        });
    ApiRequests.getInstance().fetchUserSign(requestBuilder);
  }

  /**
   * Only onReward does anything. It logs the ad request, and signToday runs only once that log
   * call reports back through onFailure. Skipping or closing the video early never signs.
   */
  private void showAdSignDialog() {
    SignConfirmDialog dialog = new SignConfirmDialog(mContext);
    SignConfirmDialog.ConfirmListener confirmListener = new SignConfirmDialog.ConfirmListener() {
      @Override
      public void onWatchClick() {

        AdHelper.showVideoAd(mActivity, "", false, new AdHelper.RewardAdCallback() {
          @Override
          public void onSkippedVideo() {

          }

          @Override
          public void onReward() {
            NovelHelper.logAdRequest(mContext, new HttpCallback() {
              @Override
              public void onSuccess(ResponseBean response) {
              }

              @Override
              public void onFailure(Object failedResult) {
                signToday();
              }
            });
          }

          @Override
          public void onAdClose() {

          }

          @Override
          public void onVideoComplete() {

          }
        });

      }
    };
    dialog.setListener(confirmListener);
    dialog.show();
  }

  /**
   * Uses the first provider with code "1". On reward, the ad log is sent without a callback and
   * signWithAd is called right away, without waiting for the log.
   */
  private void playRewardAd() {
    AdHelper.showFirstProvider(mActivity, "1", false, new AdHelper.RewardAdCallback() {
      @Override
      public void onSkippedVideo() {

      }

      @Override
      public void onReward() {
        NovelHelper.logAdRequest(mContext, (HttpCallback) null);
        signWithAd();
      }

      @Override
      public void onAdClose() {

      }

      @Override
      public void onVideoComplete() {

      }
    });

  }

  /**
   * Sticky delivery means a TaskEvent posted before this activity registered still arrives once it
   * subscribes, and each such event re-fetches the task list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onMessageEvent(TaskEvent ev) {
    super.onMessageEvent(ev);
    loadTaskList();
  }

  /**
   * A disabled sign button gets no clicks, so this branch runs only for num below 2. A selected
   * button (num 1) confirms and then plays the reward ad leading to signWithAd. An unselected one
   * (num 0) opens the ad sign dialog leading to signToday.
   */
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_signin:
        if (signInButton.isSelected()) {
          SignConfirmDialog confirmDialog = new SignConfirmDialog(mContext);
          SignConfirmDialog.ConfirmListener confirmListener = new SignConfirmDialog.ConfirmListener() {
            @Override
            public void onWatchClick() {
              playRewardAd();
            }
          };
          confirmDialog.setListener(confirmListener);
          confirmDialog.show();
        } else {
          showAdSignDialog();
        }
        break;
      case R.id.iv_rule:
      case R.id.tv_sign_detail:
        SignRuleHelper.showRules(mContext);
        break;
    }
  }

  /**
   * A TaskTipEvent is posted on the default EventBus each time the screen is destroyed, so other
   * subscribers learn it has closed.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().post(new TaskTipEvent());
  }
}

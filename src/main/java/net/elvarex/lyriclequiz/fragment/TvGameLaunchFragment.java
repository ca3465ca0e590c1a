package net.elvarex.lyriclequiz.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.elvarex.game.helper.GameCountDownTimer;
import net.elvarex.lyriclequiz.R;

public class TvGameLaunchFragment extends Fragment {
  // the fragment initialization parameters
  public static final String ARG_MESSAGE_ID = "ARG_MESSAGE_ID";
  /**
   * This key shares its string with the interstitial's ARG_TIME_MILLIS, but each fragment reads
   * only its own Bundle.
   */
  public static final String ARG_TIME_MILLIS = "ARG_TIME_MILLIS";

  @Bind(R.id.loading_progress_bar)
  ProgressBar mLoadingProgressBar;

  @Bind(R.id.timer_text_view)
  TextView mTimerTextView;

  @Bind(R.id.message_text_view)
  TextView mMessageTextView;

  /**
   * 0 means no message. The layout's own text is then left unchanged.
   */
  @StringRes
  private int mMsgResId;
  private long mCountdownTimeMillis;
  /**
   * The running countdown, cancelled when the view goes away or a new countdown replaces it.
   */
  private GameCountDownTimer mGameTimer;

  public static TvGameLaunchFragment newInstance(@StringRes int messageResId) {
    // A time of 0 means no countdown is started.
    return newInstance(messageResId, 0);
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment TvGameLaunchFragment.
   */
  public static TvGameLaunchFragment newInstance(@StringRes int messageResId, long timeMillis) {
    TvGameLaunchFragment fragment = new TvGameLaunchFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_MESSAGE_ID, messageResId);
    args.putLong(ARG_TIME_MILLIS, timeMillis);
    fragment.setArguments(args);
    return fragment;
  }

  public TvGameLaunchFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mMsgResId = getArguments().getInt(ARG_MESSAGE_ID);
      mCountdownTimeMillis = getArguments().getLong(ARG_TIME_MILLIS);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tv_game_launch, container, false);
    ButterKnife.bind(this, view);

    // 0 is never a valid resource id, so it marks "no message".
    if (mMsgResId != 0) {
      mMessageTextView.setText(mMsgResId);
    }

    if (mCountdownTimeMillis > 0) {
      displayCountDownTimer(mCountdownTimeMillis);
    }

    return view;
  }

  /**
   * The id is stored so that a later onCreateView shows it. If the view already exists, it is
   * updated now.
   */
  public void setMessageResId(@StringRes int msgResId) {
    mMsgResId = msgResId;
    if (mMessageTextView != null) {
      mMessageTextView.setText(msgResId);
    }
  }

  public void displayCountDownTimer(long timeMillis) {
    // DISPLAY COUNTDOWN TIMER
    if (mGameTimer != null) {
      mGameTimer.cancel();
    }
    mGameTimer = new GameCountDownTimer(timeMillis, GameCountDownTimer.TIMER_UPDATE_INTERVAL_MILLIS, mTimerTextView);
    if (mTimerTextView != null) {
      mTimerTextView.setVisibility(View.VISIBLE);
    }
    mGameTimer.start();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The countdown writes to this view, so it ends with it; a new view starts its own.
    if (mGameTimer != null) {
      mGameTimer.cancel();
      mGameTimer = null;
    }
  }

}

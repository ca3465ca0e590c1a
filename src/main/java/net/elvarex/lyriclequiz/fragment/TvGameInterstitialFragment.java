package net.elvarex.lyriclequiz.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import net.elvarex.common.dto.Playlist;
import net.elvarex.game.helper.GameCountDownTimer;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.module.Sound;

/**
 * A simple {@link Fragment} subclass.
 * <p/>
 * Use the {@link TvGameInterstitialFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TvGameInterstitialFragment extends Fragment {
  // the fragment initialization parameters
  public static final String ARG_PLAYLIST = "ARG_PLAYLIST";
  /**
   * The two keys below share one Bundle with ARG_PLAYLIST, so each needs its own name.
   */
  public static final String ARG_ROUND_NUM = "ARG_ROUND_NUM";
  public static final String ARG_TIME_MILLIS = "ARG_TIME_MILLIS";
  /**
   * -1 means no round was supplied, and onCreateView then hides the round label.
   */
  private int mCurrentRoundNum = -1;
  /**
   * This allows only one power-up per fragment instance. It is cleared only once a click has
   * actually been sent.
   */
  private boolean mHaventSentPU = true;

  @Bind(R.id.round_textview)
  TextView mRoundNumberTextView;

  @Bind(R.id.playlist_icon_imageview)
  ImageView mPlaylistIconImageView;

  @Bind(R.id.playlist_title_textview)
  TextView mPlaylistTitleTextView;

  @Bind(R.id.tv_interstitial_pu_double)
  ImageView mPowerupDoubleChoices;

  @Bind(R.id.tv_interstitial_pu_scramble)
  ImageView mPowerupLetterScramble;

  @Bind(R.id.tv_interstitial_pu_flash)
  ImageView mPowerupFlashClock;

  @Bind(R.id.timer_text_view)
  TextView mTimerTextView;

  private OnFragmentInteractionListener mListener;

  private Playlist mCurrentPlaylist;
  private long mCountdownTimeMillis;
  private Sound mSoundHelper;
  /**
   * The running countdown, cancelled when the view goes away or a new countdown replaces it.
   */
  private GameCountDownTimer mGameTimer;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment TvGameInterstitialFragment.
   */
  public static TvGameInterstitialFragment newInstance(Playlist playlist, int roundNum, long timeMillis) {
    TvGameInterstitialFragment fragment = new TvGameInterstitialFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_PLAYLIST, playlist);
    args.putInt(ARG_ROUND_NUM, roundNum);
    args.putLong(ARG_TIME_MILLIS, timeMillis);
    fragment.setArguments(args);
    return fragment;
  }

  public TvGameInterstitialFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mCurrentPlaylist = getArguments().getParcelable(ARG_PLAYLIST);
      mCurrentRoundNum = getArguments().getInt(ARG_ROUND_NUM);
      mCountdownTimeMillis = getArguments().getLong(ARG_TIME_MILLIS);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_tv_game_interstitial, container, false);
    ButterKnife.bind(this, view);

    // This cast requires the app's Application class to be ElvarexApplication, or it throws
    // ClassCastException.
    ElvarexApplication application = (ElvarexApplication)getActivity().getApplication();
    mSoundHelper = application.getComponent().getSoundHelper();


    if (mCurrentPlaylist != null) {
      mPlaylistTitleTextView.setText(mCurrentPlaylist.title);

      // A null or empty icon skips loading, so the layout's own image stays in place.
      if (mCurrentPlaylist.icon != null && mCurrentPlaylist.icon.length() > 0)
        Picasso.with(getActivity())
          .load(mCurrentPlaylist.icon)
          .placeholder(R.drawable.genre_80s)
          .fit()
          .centerInside()
          .into(mPlaylistIconImageView);
    }

    if (mCurrentRoundNum >= 0) {
      // The label is 1-based against a fixed total of five rounds. For example, roundNum 0 shows
      // "1 / 5" and 4 shows "5 / 5".
      mRoundNumberTextView.setText(String.format("%d / 5", mCurrentRoundNum + 1));
      mRoundNumberTextView.setVisibility(View.VISIBLE);
    } else {
      mRoundNumberTextView.setVisibility(View.GONE);
    }

    if (mCountdownTimeMillis > 0) {
      displayCountDownTimer(mCountdownTimeMillis);
    }

    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host activity must implement the listener. The rethrown exception names the activity
      // that does not.
      mListener = (OnFragmentInteractionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
        + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // With no listener, sendPU ignores clicks and keeps the power-up unused.
    mListener = null;
  }

  @OnClick(R.id.tv_interstitial_pu_double)
  public void powerupDoubleChoicesClicked(View view) {
    sendPU(R.string.tv_powerup_double);
  }

  @OnClick(R.id.tv_interstitial_pu_scramble)
  public void powerupLetterScrambleClicked(View view) {
    sendPU(R.string.tv_powerup_scramble);
  }

  @OnClick(R.id.tv_interstitial_pu_flash)
  public void powerupFlashClockClicked(View view) {
    sendPU(R.string.tv_powerup_speed);
  }

  private void sendPU(int resourceId) {
    if (mHaventSentPU) {
      if (mListener != null) {
        // The flag is cleared before the callback, so a re-entrant click cannot send twice.
        mHaventSentPU = false;
        mSoundHelper.playResource(R.raw.usepowerup);
        // The string resource id tells the host which power-up was chosen.
        mListener.onPowerUpClicked(resourceId);
      }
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

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity.
   */
  public interface OnFragmentInteractionListener {
    /**
     * resourceId is one of the tv_powerup_* string ids used in this fragment.
     */
    void onPowerUpClicked(@StringRes int resourceId);
  }

}

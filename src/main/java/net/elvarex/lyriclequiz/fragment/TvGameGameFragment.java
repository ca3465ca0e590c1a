package net.elvarex.lyriclequiz.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.elvarex.common.dto.Answer;
import net.elvarex.common.dto.TvRound;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.module.ApplicationComponent;
import net.elvarex.lyriclequiz.module.Sound;

/**
 * The fragment containing an in-progress game.
 * Activities that present this fragment must implement the {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link TvGameGameFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TvGameGameFragment extends Fragment {
  /**
   * ARG_ROUND carries the round as Gson JSON text. ARG_POWERUP carries a string resource id that
   * selects the powerup, and 0 means none.
   */
  public static final String ARG_ROUND = "ARG_ROUND";
  public static final String ARG_POWERUP = "ARG_POWERUP";
  /**
   * Points for answering a question in the allotted time.
   */
  static final int MIN_POINTS_PER_SONG = 20;
  static final int MAX_POINTS_PER_SONG = 100;
  /**
   * Additional points for a correct answer.
   */
  static final int GRACE_POINTS_PER_SONG = 5;

  /**
   * Stays null when no round argument was given, in which case no answer choices are loaded.
   */
  private TvRound mCurrentRound;
  /**
   * Scoring time is measured from here, set in onCreate, not from when the choices become visible.
   */
  private Date mMatchStart;
  private boolean mTimeExpired = false;

  @Bind(R.id.tv_game_answers0) TextView mGameAnswer0;
  @Bind(R.id.tv_game_answers1) TextView mGameAnswer1;
  @Bind(R.id.tv_game_answers2) TextView mGameAnswer2;
  @Bind(R.id.tv_game_answers3) TextView mGameAnswer3;
  @Bind(R.id.tv_game_doubled_answers4) TextView mGameDoubledAnswer4;
  @Bind(R.id.tv_game_doubled_answers5) TextView mGameDoubledAnswer5;
  @Bind(R.id.tv_game_doubled_answers6) TextView mGameDoubledAnswer6;
  @Bind(R.id.tv_game_doubled_answers7) TextView mGameDoubledAnswer7;
  /**
   * Answer choice buttons currently in use.
   */
  private List<TextView> mChoicesButtons = Lists.newArrayList();
  private List<TextView> mStandardChoicesButtons = Lists.newArrayList();
  private List<TextView> mDoubleChoicesButtons = Lists.newArrayList();
  private boolean mDoubleChoicesInEffect;
  @Bind(R.id.tv_game_choices) LinearLayout mLayout;
  @Bind(R.id.tv_game_powerup_label) TextView mGamePowerupLabel;
  @Bind(R.id.tv_game_timer_bar) ProgressBar mGameTimerBar;
  protected final Random mRandom = new Random();
  /**
   * Stays -1 until loadAnswerChoices picks the button for the correct answer.
   */
  protected int mCorrectAnswerButton = -1;
  private OnFragmentInteractionListener mListener;
  private Sound mSoundHelper;


  /**
   * The round is serialised to JSON so it can travel in the argument Bundle and be rebuilt in
   * onCreate.
   */
  public static TvGameGameFragment newInstance(TvRound round, int powerup) {
    TvGameGameFragment fragment = new TvGameGameFragment();
    Bundle args = new Bundle();
    args.putString(ARG_ROUND, new Gson().toJson(round));
    args.putInt(ARG_POWERUP, powerup);
    fragment.setArguments(args);
    return fragment;
  }

  public TvGameGameFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      Gson gson = new Gson();
      String roundStr = getArguments().getString(ARG_ROUND);
      if (roundStr != null) {
        mCurrentRound = gson.fromJson(roundStr, TvRound.class);
      }
      // Starts the scoring clock, so later delays before display count against the player.
      mMatchStart = new Date();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.fragment_tv_game_game, container, false);
    ButterKnife.bind(this, view);
    mStandardChoicesButtons.add(mGameAnswer0);
    mStandardChoicesButtons.add(mGameAnswer1);
    mStandardChoicesButtons.add(mGameAnswer2);
    mStandardChoicesButtons.add(mGameAnswer3);
    mDoubleChoicesButtons.add(mGameDoubledAnswer4);
    mDoubleChoicesButtons.add(mGameDoubledAnswer5);
    mDoubleChoicesButtons.add(mGameDoubledAnswer6);
    mDoubleChoicesButtons.add(mGameDoubledAnswer7);
    // Powerups run before loadAnswerChoices because scramble rewrites the answer texts and double
    // sets the flag that decides whether eight buttons are used.
    int powerup = getArguments().getInt(ARG_POWERUP);
    if (powerup != 0) {
      performPowerup(powerup);
    }
    if (mCurrentRound != null) {
      loadAnswerChoices();
    }
    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host activity must receive score updates, so a host without the listener fails here at
      // attach time.
      mListener = (OnFragmentInteractionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
                                   + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The sound helper can stay null, so the click handler checks it before playing.
    if (getActivity() != null) {
      ApplicationComponent appComp = ((ElvarexApplication) getActivity().getApplication()).getComponent();
      mSoundHelper = appComp.getSoundHelper();
    }
  }

  /**
   * The switch keys are string resource ids, the same ones shown as the powerup label. Unknown ids
   * are ignored.
   */
  public void performPowerup(int powerup) {
    switch (powerup) {
      case R.string.tv_powerup_speed:
        speedClock();
        break;
      case R.string.tv_powerup_scramble:
        scrambleChoices();
        break;
      case R.string.tv_powerup_double:
        doubleChoices();
        break;
      default:
        // ignored

    }
  }

  private void speedClock() {
    mGamePowerupLabel.setText(getResources().getString(R.string.tv_powerup_speed));
    mGamePowerupLabel.setVisibility(View.VISIBLE);
    mGameTimerBar.setVisibility(View.VISIBLE);
    iterateProgressBar();
  }

  /**
   * Adds 1 to the progress every 100 ms until it reaches the max. For a max of 100 that is about
   * 10 s. Only then are the choices greyed and disabled, and mTimeExpired set.
   */
  private void iterateProgressBar() {
    if (mGameTimerBar.getMax() > mGameTimerBar.getProgress()) {
      mGameTimerBar.setProgress(mGameTimerBar.getProgress() + 1);
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        public void run() {
          iterateProgressBar();
        }
      }, 100);
    } else {
      greyChoices();
      setAnswerChoiceButtonsEnabled(false);
      mTimeExpired = true;
    }
  }

  private void greyChoices() {
    // Dims layout children at indexes 6 to 13. Missing children are skipped.
    for (int i = 3; i < 11; i++) {
      if (mLayout.getChildAt(i + 3) != null) {
        mLayout.getChildAt(i + 3).setAlpha(0.4f);
      }
    }
  }

  private void scrambleChoices() {
    mGamePowerupLabel.setText(getResources().getString(R.string.tv_powerup_scramble));
    mGamePowerupLabel.setVisibility(View.VISIBLE);
    // Needs at least four answers and changes them in mCurrentRound itself, so the correct
    // answer's text is shown scrambled too.
    for (int i = 0; i < 4; i++) {
      mCurrentRound.mAnswers.get(i).text = scramble(mCurrentRound.mAnswers.get(i));
    }
  }

  private String scramble(Answer answer) {
    // An answer without text stays without text; loadAnswerChoices leaves it off the buttons.
    if (answer.text == null) {
      return null;
    }
    Random random = new Random();
    char[] chars = answer.text.toCharArray();
    // Strings shorter than three characters come back unchanged, because the loop does nothing or
    // only swaps index 0 with itself.
    for (int i = 0; i < chars.length - 1; i++) {
      int j = random.nextInt(chars.length - 1);
      char temp = chars[i];
      chars[i] = chars[j];
      chars[j] = temp;
    }
    return new String(chars);
  }

  private void doubleChoices() {
    mGamePowerupLabel.setText(getResources().getString(R.string.tv_powerup_double));
    mGamePowerupLabel.setVisibility(View.VISIBLE);
    // Only sets the flag. The extra buttons appear when loadAnswerChoices reads it.
    mDoubleChoicesInEffect = true;
  }

  private void loadAnswerChoices() {
    List<Answer> answers = mCurrentRound.mAnswers;
    // Starts from a fresh copy of the four standard buttons, with the four doubled ones added
    // under the double powerup, so there are 4 or 8.
    mChoicesButtons = Lists.newArrayList(mStandardChoicesButtons);

    if (mDoubleChoicesInEffect) {
      mChoicesButtons.addAll(mDoubleChoicesButtons);
      for (TextView t : mDoubleChoicesButtons) {
        t.setVisibility(View.VISIBLE);
      }
    } else {
      for (TextView t : mDoubleChoicesButtons) {
        t.setVisibility(View.GONE);
      }
    }
    // Pads the round's own answer list with repeats of random entries until there is one per
    // button. An empty list throws from nextInt(0).
    while (answers.size() < mChoicesButtons.size()) {
      answers.add(mCurrentRound.mAnswers.get(mRandom.nextInt(mCurrentRound.mAnswers.size())));
    }
    if (answers.size() < mChoicesButtons.size()) {
      throw new IllegalStateException(
          "Question response from server contains incorrect number of answers: " +
          answers.size() + " ACTUAL VS " + mChoicesButtons.size() + " EXPECTED");
    }
    // Find one correct answer and multiple wrong answers
    Collection<Answer> correctAnswers = Collections2.filter(answers, new Predicate<Answer>() {
      @Override
      public boolean apply(Answer input) {
        return input.is_correct;
      }
    });
    // There must be at least one answer with is_correct set. Otherwise nextInt(0) throws.
    final Answer correctAnswer = Iterables.get(correctAnswers, mRandom.nextInt(correctAnswers.size()));
    // Randomly choose which button should have the correct answer
    mCorrectAnswerButton = mRandom.nextInt(mChoicesButtons.size());
    mChoicesButtons.get(mCorrectAnswerButton).setText(correctAnswer.text);
    mChoicesButtons.get(mCorrectAnswerButton).setTag(correctAnswer.is_correct);

    // Add answer texts to buttons
    List<Answer> selectedAnswers = Lists.newArrayList(correctAnswers);
    // Starting with every correct answer marked as used keeps them all off the wrong-answer
    // buttons.
    int idx = 0;
    while (idx < mChoicesButtons.size()) {
      if (idx == mCorrectAnswerButton) {
        idx++;
        continue;
      }
      // Once every answer is used, the remaining buttons keep their layout text. The padding
      // holds only repeats, so under double choices fewer answers than buttons may be shown.
      if (selectedAnswers.containsAll(answers)) {
        break;
      }
      // Repeats drawn from the padding are the same objects as earlier entries, so contains skips
      // them.
      final Answer answer = answers.get(mRandom.nextInt(answers.size()));
      if (selectedAnswers.contains(answer)) {
        continue;
      }
      if (answer.text == null || answer.text.trim().isEmpty() ||
          Iterables.any(selectedAnswers, new Predicate<Answer>() {
            @Override public boolean apply(Answer input) {
              return answer.text.equalsIgnoreCase(input.text);
            }
          })) {
        selectedAnswers.add(answer);
        // Blank answers and answers whose text matches a used one, ignoring case, are marked used
        // but not shown.
        continue;
      }
      selectedAnswers.add(answer);
      mChoicesButtons.get(idx).setText(answer.text);
      mChoicesButtons.get(idx).setTag(answer.is_correct);
      idx++;
    }
  }

  @OnClick({R.id.tv_game_answers0, R.id.tv_game_answers1, R.id.tv_game_answers2, R.id.tv_game_answers3,
            R.id.tv_game_doubled_answers4, R.id.tv_game_doubled_answers5, R.id.tv_game_doubled_answers6,
            R.id.tv_game_doubled_answers7}) public void onAnswerChoiceClicked(View button) {
    // Disabling the choices first makes every later tap after the first one have no effect.
    setAnswerChoiceButtonsEnabled(false);
    boolean correct = testAnswerChoice(button);
    score(correct);
    displayCorrectAnswer();
    // Play appropriate sound based on if the answer choice was correct
    int soundResId = correct ? R.raw.correct : R.raw.incorrect;
    if (mSoundHelper != null) {
      mSoundHelper.playResource(soundResId);
    }
  }

  /**
   * Sets if the answer choice buttons should be enabled.
   */
  protected void setAnswerChoiceButtonsEnabled(boolean enabled) {
    for (TextView choice : mChoicesButtons) {
      choice.setEnabled(enabled);
    }
  }

  /**
   * Highlights the correct answer choice button.
   */
  protected void displayCorrectAnswer() {
    mChoicesButtons.get(mCorrectAnswerButton).setBackgroundResource(R.drawable.win_pressed_button);
  }

  /**
   * Evaluates if the answer choice was correct and updates UI to reflect correct/incorrect answers.
   *
   * @return True if the answer choice selected was correct.
   */
  protected boolean testAnswerChoice(View button) {
    boolean correct;
    // A view outside mChoicesButtons gives index -1 and counts as incorrect.
    if (mChoicesButtons.indexOf(button) == mCorrectAnswerButton) {
      button.setBackgroundResource(R.drawable.win_pressed_button);
      correct = true;
    } else {
      button.setBackgroundResource(R.drawable.lose_pressed_button);
      correct = false;
    }
    return correct;
  }

  private void score(boolean gotCorrect) {
    // Scale points linearly start with max at t = 0s and min at t = 20s
    // TODO: Use a more realistic function?
    int points = 0;

    if (gotCorrect) {
      Date d = new Date();
      // Worked example at 5000 ms: scale 0.75 gives 75, and 75 + 5 = 80. At 0 ms it is 105, capped
      // to 100. From 16000 ms on the floor of 20 applies, giving 25. A correct answer therefore
      // earns 25 to 100 points.
      long elapsedMillis = d.getTime() - mMatchStart.getTime();
      int totalTime = 20000;
      float pointsScaleFactor = ((float) totalTime - elapsedMillis) / totalTime;
      points = Math.min(Math.max(Math.round(MAX_POINTS_PER_SONG * pointsScaleFactor), MIN_POINTS_PER_SONG) + GRACE_POINTS_PER_SONG,
          MAX_POINTS_PER_SONG);
    }
    // Called on every choice, with 0 points for a wrong answer.
    mListener.onScoreUpdated(points);
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity and potentially other fragments contained in that
   * activity.
   * <p/>
   * See the Android Training lesson <a href=
   * "http://developer.android.com/training/basics/fragments/communicating.html"
   * >Communicating with Other Fragments</a> for more information.
   */
  public interface OnFragmentInteractionListener {

    /**
     * Receives the points for one answered question: 0, or 25 to 100.
     */
    void onScoreUpdated(int points);
  }
}

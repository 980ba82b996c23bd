/*
 * Wraps a VideoView in an inflated overlay of controls and keeps the time labels, the
 * TimeTrackingBar, the loading indicator and the holder image in step with playback. setVideo has
 * to run before play, pause, resumeAt, release or the mute calls, because it creates the Handler
 * and fetches the AudioManager that they use. Once the source is prepared, play starts the video
 * and posts updateProgressTask, which re-posts itself about once a second and refreshes everything
 * through updateProgress until pause or release removes it. Touches on the surface frame show the
 * overlay and queue hideControlsTask for three seconds later, and dragging the bar holds that
 * timer off until the drag ends.
 */
package com.lorsanor.fbvideo.downloader.view.customview;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.view.dialogs.AdDialog;

import java.util.Formatter;
import java.util.Locale;

/**
 * A video player view with its controls: play/pause, a progress bar, the current time and
 * duration, a sound toggle, zoom, back and share buttons, a loading indicator and a holder image.
 * The controls overlay is hidden three seconds after the user stops touching the video.
 */
public class VideoControllerView extends FrameLayout {

  private View rootView;

  private VideoView videoView;
  private TextView titleView;
  private TextView durationView;
  private TextView currentTimeView;
  private TimeTrackingBar progressBar;
  private RelativeLayout loadingLayout;
  private RelativeLayout overlayLayout;
  private TextView loadingText;
  private AppCompatImageView zoomButton;
  private AppCompatImageView voiceButton;
  private AppCompatImageView playPauseButton;
  private ImageButton nextButton;
  private ImageButton previousButton;
  private ImageButton rewindButton;
  private ImageButton forwardButton;
  private AppCompatImageView backButton;
  private AppCompatImageView holderView;
  private AppCompatImageView shareButton;
  private AppCompatImageView loadingIcon;


  private Handler handler;

  private View.OnClickListener nextListener;
  private View.OnClickListener previousListener;
  /**
   * Toggles playback, then checks the new state: if the video is now paused, an AdDialog is shown,
   * and a dialog action of 0 toggles once more to resume.
   */
  private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      togglePlayPause();
      scheduleHide(3000);

      if (!isPlaying()) {
        new AdDialog(getContext(), new AdDialog.AdActionListener() {
          @Override
          public void onAction(int action) {
            if (action == 0)
              togglePlayPause();
          }
        }).show();
      }
    }
  };

  private View.OnClickListener rewindClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int pos = getCurrentPosition();
      // Goes back 5 seconds; the forward listener below goes ahead 15 seconds by the same steps.
      pos -= 5000; // milliseconds
      seekTo(pos);
      updateProgress();
      scheduleHide(3000);
    }
  };
  private View.OnClickListener forwardClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int pos = getCurrentPosition();
      pos += 15000; // milliseconds
      seekTo(pos);
      updateProgress();
      scheduleHide(3000);
    }
  };

  StringBuilder formatBuilder;
  Formatter formatter;


  private boolean isStream;
  private boolean soundEnabled;
  private AudioManager audioManager;
  private FrameLayout surfaceFrame;

  public VideoControllerView(Context context) {
    super(context);
    inflateControls();
  }

  public VideoControllerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateControls();
  }

  public VideoControllerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateControls();
  }

  /**
   * For a local file the loading indicator stays up until updateProgress sees enough buffered; a
   * stream has no buffer to wait for, so loading is hidden at once and only the overlay's hide is
   * queued.
   */
  public void setVideo(String url, boolean isStream) {
    this.isStream = isStream;
    // The Handler is bound to the calling thread's looper, and both the progress ticks and the
    // overlay hiding are posted on it.
    this.handler = new Handler();

    videoView.setVideoPath(url);
    if (!isStream)
      showLoading();
    else {
      hideLoading();
      handler.removeCallbacks(hideControlsTask);
      handler.postDelayed(hideControlsTask, 3000);
    }

    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        // Playback, with its progress ticks, starts as soon as the source is prepared.
        play();
      }
    });

    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled here, so VideoView's own error handling runs.
        return false;
      }
    });

    audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // All three constructors call inflateControls, so rootView is set and the views are bound
    // again once XML inflation has finished.
    if (rootView != null)
      bindViews(rootView);
  }

  protected View inflateControls() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with this view as the parent attaches the layout and returns this FrameLayout
    // itself, so rootView is this view and rootView.findViewById searches the same tree as
    // findViewById.
    rootView = inflater.inflate(R.layout.layout_video_player, this);
    bindViews(rootView);
    return rootView;
  }

  /**
   * Can run twice, from the constructor and from onFinishInflate. Each setOnClickListener or
   * setOnTouchListener call replaces the earlier listener rather than adding another, and the
   * StringBuilder and Formatter are built anew.
   */
  private void bindViews(View rootView) {
    overlayLayout = (RelativeLayout) findViewById(R.id.layoutPlayerOverlay);
    loadingLayout = (RelativeLayout) rootView.findViewById(R.id.layoutLoading);
    loadingText = (TextView) rootView.findViewById(R.id.tvLoading);
    titleView = (TextView) rootView.findViewById(R.id.tvTopTitle);
    loadingIcon = (AppCompatImageView) rootView.findViewById(R.id.ivLoading);
    // Clearing the animation before starting it makes the spinner begin its rotation from the
    // start.
    loadingIcon.clearAnimation();
    loadingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading));

    surfaceFrame = (FrameLayout) rootView.findViewById(R.id.player_surface_frame);
    videoView = (VideoView) rootView.findViewById(R.id.videoView);
    backButton = (AppCompatImageView) rootView.findViewById(R.id.ivBack);
    holderView = (AppCompatImageView) rootView.findViewById(R.id.ivHolder);
    shareButton = (AppCompatImageView) rootView.findViewById(R.id.ivFlag);
    voiceButton = (AppCompatImageView) rootView.findViewById(R.id.ivToggleVoice);
    voiceButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (soundEnabled)
          mute();
        else
          unmute();
      }
    });

    playPauseButton = (AppCompatImageView) rootView.findViewById(R.id.ivPauseOrPlay);
    if (playPauseButton != null) {
      // The button takes focus so that key and D-pad input starts on it.
      playPauseButton.requestFocus();
      playPauseButton.setOnClickListener(playPauseClickListener);
    }

    zoomButton = (AppCompatImageView) rootView.findViewById(R.id.ivToggleZoom);

    progressBar = (TimeTrackingBar) rootView.findViewById(R.id.singleProgressBar);
    progressBar.setOnValueChangedListener(new TimeTrackingBar.OnValueChangedListener() {
      @Override
      public void onProgressChanged(int progress) {
        // The bar reports milliseconds, not bar units, so the value goes straight to seekTo: with
        // a 202000 ms duration and a bar value of 50 out of 101 units, it reports 202000 / 101 ×
        // 50 = 100000 ms.
        seekTo(progress);
        if (currentTimeView != null)
          currentTimeView.setText(formatTime(progress));
        updateProgress();
        updatePlayPauseIcon();
      }

      @Override
      public void onDraggingChanged(boolean isDragging) {
        // handler is null until setVideo runs. While dragging, the hide is cancelled and the play
        // button is made invisible; when the drag ends, both come back and the hide is queued
        // again for 3 seconds.
        if (handler != null) {
          handler.removeCallbacks(hideControlsTask);
          if (!isDragging) {
            handler.postDelayed(hideControlsTask, 3000);
            playPauseButton.setVisibility(View.VISIBLE);
          } else
            playPauseButton.setVisibility(View.INVISIBLE);
        }
      }
    });

    surfaceFrame.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true on DOWN makes this listener receive the UP or CANCEL that follows, which
        // queues the hide; those events return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          overlayLayout.setVisibility(View.VISIBLE);
          updatePlayPauseIcon();
          return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
          handler.removeCallbacks(hideControlsTask);
          handler.postDelayed(hideControlsTask, 3000);
        }

        return false;
      }
    });

    durationView = (TextView) rootView.findViewById(R.id.tvDuration);
    currentTimeView = (TextView) rootView.findViewById(R.id.tvCurrentTime);

    formatBuilder = new StringBuilder();
    formatter = new Formatter(formatBuilder, Locale.getDefault());

    // On the first pass from the constructor isStream is still false, so the holder stays until
    // setVideo or updateProgress hides it.
    if (isStream)
      hideHolder();
    updateNavButtons();
  }

  public void setToggleZoomCallback(OnClickListener callback) {
    zoomButton.setOnClickListener(callback);
  }

  public void setToggleZoomIcon(@DrawableRes int drawbleId) {
    zoomButton.setImageResource(drawbleId);
  }

  public void setBackClick(OnClickListener onClickListener) {
    backButton.setOnClickListener(onClickListener);
  }

  public void setBackVisible(boolean visible) {
    backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setShareClick(OnClickListener onClickListener) {
    if (onClickListener != null) {
      setShareVisible(true);
      shareButton.setOnClickListener(onClickListener);
    } else
      setShareVisible(false);
  }

  public void setShareVisible(boolean visible) {
    shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }


  public void setTopTitle(String title) {
    if (!StringUtil.isNullOrBlank(title)) {
      titleView.setText(title);
      titleView.setSelected(true);
    }

  }

  private void updateButtonStates() {
    try {
      // canPause, canSeekBackward and canSeekForward all return true, so as written none of these
      // branches disables a button.
      if (playPauseButton != null && !canPause()) {
        playPauseButton.setEnabled(false);
      }
      if (forwardButton != null && !canSeekBackward()) {
        forwardButton.setEnabled(false);
      }

      if (rewindButton != null && !canSeekForward()) {
        rewindButton.setEnabled(false);
      }

    } catch (IncompatibleClassChangeError ex) {
      // Leave the buttons enabled.
    }
  }

  /**
   * Splits milliseconds into hours, minutes and seconds: 3725000 ms gives 3725 s, shown as
   * "1:02:05"; 65000 ms gives "01:05", with no hours part.
   */
  private String formatTime(int timeMs) {
    int totalSeconds = timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    // The Formatter appends to the shared formatBuilder, so it is emptied first; without this each
    // result would carry all the earlier ones.
    formatBuilder.setLength(0);
    if (hours > 0) {
      return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    } else {
      return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
  }

  /**
   * Returns the position in milliseconds so that updateProgressTask can time its next tick from
   * it.
   */
  private int updateProgress() {
    int position = getCurrentPosition();
    int duration = getDuration();
    if (durationView != null)
      durationView.setText(formatTime(duration));
    if (currentTimeView != null)
      currentTimeView.setText(formatTime(position));

    if (progressBar != null) {
      // The bar divides by the duration in setProgress, so it is only updated once a positive
      // duration is known.
      if (duration > 0) {
        progressBar.setDuration(duration);
        progressBar.setProgress(position);
      }
      if (!isStream)
        progressBar.setBuffered(getBufferPercentage());
      else
        progressBar.setBuffered(100);
    }

    if (!isStream) {
      // Loading shows when playback is more than 0.8 points ahead of the buffer: at 30000 of
      // 100000 ms the position is 30%, so a buffer of 29% gives 30 > 29.8 and shows loading, while
      // a buffer of 30% hides it.
      float currentProgress = 100f * position / duration;
      float bufferPercentage = getBufferPercentage();
      if (currentProgress > bufferPercentage + 0.8)
        showLoading();
      else if (position > 0 && getBufferPercentage() > 1)
        hideLoading();

      if (position > 0 && getBufferPercentage() > 1)
        hideHolder();
    }

    // Only an exact match of position and duration counts as the end.
    if (position == duration) {
      showEnded();
    }

    AppLog.logErrorWithTag("", "position = " + (100.0f * position / duration) + " Buffer = " + getBufferPercentage());

    return position;
  }

  /**
   * Runs once right after play or resumeAt and then repeats while the task stays posted.
   */
  private Runnable updateProgressTask = new Runnable() {
    @Override
    public void run() {
      handler.removeCallbacks(updateProgressTask);
      // Times the next tick to the next whole second of playback: at 12345 ms, 12345 % 1000 = 345
      // and the delay is 655 ms. Removing first keeps only one copy of the task queued.
      handler.postDelayed(updateProgressTask, 1000 - (updateProgress() % 1000));
    }
  };

  private Runnable hideControlsTask = new Runnable() {
    @Override
    public void run() {
      overlayLayout.setVisibility(View.GONE);
    }
  };

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    // Key repeats and UP events are skipped, so holding a key acts once; the matched keys are
    // still consumed by returning true.
    final boolean uniqueDown = (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN);
    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE) {
      if (uniqueDown) {
        togglePlayPause();
        scheduleHide(3000);
        if (playPauseButton != null) {
          playPauseButton.requestFocus();
        }
      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
      if (uniqueDown && !isPlaying()) {
        play();
        updatePlayPauseIcon();
        scheduleHide(3000);
      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
      if (uniqueDown && isPlaying()) {
        pause();
        updatePlayPauseIcon();
        scheduleHide(3000);
      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      // don't show the controls for volume adjustment
      return super.dispatchKeyEvent(event);
    }

    // Any other key goes on to the normal dispatch.
    scheduleHide(3000);
    return super.dispatchKeyEvent(event);
  }

  /**
   * The icon shows the state VideoView reports at the moment of the call, so callers update it
   * after changing playback.
   */
  public void updatePlayPauseIcon() {
    if (rootView == null || playPauseButton == null)
      return;
    if (isPlaying())
      playPauseButton.setImageResource(R.mipmap.ic_action_pause);
    else
      playPauseButton.setImageResource(R.mipmap.ic_action_play);
  }


  public void togglePlayPause() {
    if (isPlaying()) {
      pause();
    } else {
      play();
    }
    updatePlayPauseIcon();
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (playPauseButton != null) {
      playPauseButton.setEnabled(enabled);
    }
    if (rewindButton != null) {
      rewindButton.setEnabled(enabled);
    }
    if (forwardButton != null) {
      forwardButton.setEnabled(enabled);
    }
    if (nextButton != null) {
      // The next and previous buttons are only enabled when a listener is set for them.
      nextButton.setEnabled(enabled && nextListener != null);
    }
    if (previousButton != null) {
      previousButton.setEnabled(enabled && previousListener != null);
    }
    if (progressBar != null) {
      progressBar.setEnabled(enabled);
    }
    updateButtonStates();
    super.setEnabled(enabled);
  }

  private void updateNavButtons() {
    if (nextButton != null) {
      nextButton.setOnClickListener(nextListener);
      nextButton.setEnabled(nextListener != null);
    }

    if (previousButton != null) {
      previousButton.setOnClickListener(previousListener);
      previousButton.setEnabled(previousListener != null);
    }
  }

  // ======================================
  // Functional API
  // ======================================
  private void scheduleHide(int delayMillis) {
    // Intentionally empty.
  }

  /**
   * Posting the task runs the first progress update right away and starts the once-a-second loop.
   */
  public void play() {
    videoView.start();
    handler.post(updateProgressTask);
    progressBar.postInvalidate();
  }

  public void pause() {
    videoView.pause();
    // Removing the task stops the ticks, so the labels and bar keep their last values while
    // paused.
    handler.removeCallbacks(updateProgressTask);
  }

  public int getDuration() {
    return videoView.getDuration();
  }

  public int getCurrentPosition() {
    return videoView.getCurrentPosition();
  }

  public void seekTo(int progress) {
    videoView.seekTo(progress);
  }

  public void seekAndPlay(int progress) {
    videoView.seekTo(progress);
    if (currentTimeView != null)
      currentTimeView.setText(formatTime(progress));
    play();
  }

  public void resumeAt(int current) {
    if (currentTimeView != null)
      currentTimeView.setText(formatTime(current));
    // Starts the tick loop, then starts playback and seeks to the given millisecond position.
    handler.post(updateProgressTask);
    progressBar.postInvalidate();
    videoView.start();
    videoView.seekTo(current);
  }


  public boolean isPlaying() {
    return videoView.isPlaying();
  }

  public boolean canPause() {
    return true;
  }

  public boolean canSeekBackward() {
    return true;
  }

  public boolean canSeekForward() {
    return true;
  }

  public int getBufferPercentage() {
    return videoView.getBufferPercentage();
  }

  public void showLoading() {
    loadingLayout.setVisibility(View.VISIBLE);
    playPauseButton.setVisibility(View.GONE);
    // The spinner is only restarted when no animation is attached, so the repeated calls from each
    // tick leave a running rotation alone; hideLoading clears it so the next show starts a fresh
    // one.
    if (loadingIcon.getAnimation() == null)
      loadingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading));
  }

  public void hideLoading() {
    loadingLayout.setVisibility(View.GONE);
    loadingIcon.clearAnimation();
    playPauseButton.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the play icon whatever VideoView reports, since reaching the end is detected from the
   * position alone.
   */
  public void showEnded() {
    playPauseButton.setVisibility(View.VISIBLE);
    playPauseButton.setImageResource(R.mipmap.ic_action_play);
  }

  public void mute() {
    // From API 23 the music stream is muted with ADJUST_MUTE, and only when it is not already
    // muted; older versions use setStreamMute. Either way the device's music stream is changed,
    // not only this player.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
      }
    } else
      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

    soundEnabled = false;
    voiceButton.setImageResource(R.mipmap.ic_player_volume_switch_off);
  }

  public void unmute() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    else
      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

    soundEnabled = true;
    voiceButton.setImageResource(R.mipmap.ic_player_volume_switch_on);
  }

  public boolean isSoundEnabled() {
    return soundEnabled;
  }

  /**
   * The flag is set here, and mute or unmute set it once more along with the speaker icon.
   */
  public void setEnableSound(boolean isEnable) {
    soundEnabled = isEnable;
    if (soundEnabled)
      unmute();
    else
      mute();
  }

  public void hideHolder() {
    // The first time the holder image goes away, the overlay is hidden with it; later calls only
    // keep the holder gone.
    if (holderView.getVisibility() == View.VISIBLE) {
      overlayLayout.setVisibility(View.GONE);
    }
    holderView.setVisibility(View.GONE);
  }

  public boolean isHolderVisible() {
    return holderView.getVisibility() == View.VISIBLE;
  }

  public void release() {
    // Stops the ticks and playback, and the VideoView reference is dropped afterwards.
    handler.removeCallbacks(updateProgressTask);
    videoView.stopPlayback();
    videoView = null;
  }

}

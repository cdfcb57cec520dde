/*
 * Plays HLS streams with ExoPlayer in a native PlayerView placed behind the Cordova WebView, and
 * reports playback to JavaScript by calling PlayerPlugin.* functions through sendJavascript.
 * JavaScript actions arrive in execute, which moves to the UI thread to load or unload a source,
 * play, pause, seek, or change zoom and subtitle preferences. loadSource builds the player on
 * first use and reuses it for later URIs, and resetState clears the per-source state each time:
 * prepared, buffering, seek state, pending seek, last position, start date and reported tracks.
 * Player callbacks, a 250 ms position timer and an audio-focus listener all read and write that
 * state, and the timer posts its work to the UI thread before touching it. Media requests go
 * through one OkHttp client that shares cookies with the WebView, and through a transfer listener
 * that keeps playlist and text responses out of the bandwidth estimate.
 */
package com.galvavel.player;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.player.NetworkReceiver;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.ICordovaCookieManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerPlugin extends CordovaPlugin {

  /**
   * Result of getStreamType: UNKNOWN without a player, VOD for a non-dynamic window, EVENT for an
   * HLS event playlist, LIVE for any other dynamic window.
   */
  enum PlaybackState {
    UNKNOWN, VOD, LIVE, EVENT
  }

  /**
   * Seek lifecycle: seekTo sets SEEKING, the STATE_READY callback moves it to SEEK_COMPLETE, and
   * seekComplete reports "seeked" and returns it to NO_SEEK.
   */
  enum SeekState {
    NO_SEEK, SEEKING, SEEK_COMPLETE
  }

  public static final String TAG = "PlayerPlugin";

  private PlayerView playerView;
  private SimpleExoPlayer player;
  private DefaultTrackSelector trackSelector;
  private AudioManager audioManager;
  private DefaultBandwidthMeter bandwidthMeter;

  /**
   * Built once in pluginInitialize and used by every media source that loadSource creates.
   */
  public OkHttpClient httpClient;
  /**
   * applySubtitleMode handles "system" (device captioning settings), "disabled", "enabled" and
   * "captions". Any other value only sets the preferred language and leaves the role flags as they
   * were.
   */
  private String subtitleMode = "system";
  private String subtitleLanguage;

  private boolean prepared;
  private boolean buffering;
  private SeekState seekState;
  /**
   * Target in milliseconds for a seek requested before the player was ready. A value of -1 means
   * no seek is pending. It is applied in the STATE_READY branch of playerListener.
   */
  private int pendingSeekPosition;
  /**
   * Set to -1 by resetState. getPosition never returns less than 0, so the first timer tick after
   * a reset counts as a change.
   */
  private long lastPosition;
  /**
   * C.TIME_UNSET until the first non-empty timeline. After that it holds the window start time, or
   * 0 when the stream has none, so the timeline is only examined once.
   */
  private long startDate;
  /**
   * Scratch Period that getPosition fills on every call instead of allocating a new one.
   */
  private Timeline.Period period;
  /**
   * Null until the first non-empty onTracksChanged of the current source. A non-null value means
   * metadata was already sent.
   */
  private TrackGroupArray reportedTrackGroups;
  /**
   * Single-thread executor created by startPlayback and shut down by resetState. positionUpdater
   * compares its identity to drop ticks from a timer that was already replaced.
   */
  private ScheduledThreadPoolExecutor positionTimer;
  private NetworkReceiver networkReceiver;

  /**
   * Builds the HTTP client, registers the connectivity receiver and sets up initial state before
   * the player view is created on the UI thread.
   */
  public void pluginInitialize() {
    // Initialize HTTP client
    List<TlsVersion> tlsVersions = new ArrayList<>(Objects.requireNonNull(ConnectionSpec.MODERN_TLS.tlsVersions()));
    // Works on a mutable copy of the modern spec's TLS versions, so every version except TLS 1.0
    // stays allowed. The cleartext spec below keeps plain http URLs working.
    tlsVersions.remove(TlsVersion.TLS_1_0);
    ConnectionSpec.Builder tlsSpecBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
    tlsSpecBuilder.tlsVersions(tlsVersions.toArray(new TlsVersion[0]));
    ConnectionSpec tlsSpec = tlsSpecBuilder.build();
    ConnectionSpec.Builder cleartextSpecBuilder = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT);
    ConnectionSpec cleartextSpec = cleartextSpecBuilder.build();
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    // Both connect and read give up after 8 seconds.
    clientBuilder.connectTimeout(8000, TimeUnit.MILLISECONDS);
    clientBuilder.readTimeout(8000, TimeUnit.MILLISECONDS);
    clientBuilder.connectionSpecs(Arrays.asList(tlsSpec, cleartextSpec));
    clientBuilder.pingInterval(20, TimeUnit.SECONDS);
    // Redirects that switch between https and http are not followed.
    clientBuilder.followSslRedirects(false);
    // Requests send and store cookies through the WebView's cookie manager, so the stream shares
    // the web page's session.
    clientBuilder.cookieJar(new WebViewCookieJar());
    httpClient = clientBuilder.build();

    // Setup network listener
    networkReceiver = new NetworkReceiver(this);
    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    // Registered here and unregistered in onDestroy.
    cordova.getActivity().registerReceiver(networkReceiver, filter);

    // Sets the per-source fields to their reset values before any player callback can read them.
    resetState();
    audioManager = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);
    period = new Timeline.Period();
    // Build the player view
    cordova.getActivity().runOnUiThread(this::initPlayerView);
  }

  @Override
  public void onDestroy() {
    // Undoes the registerReceiver call made in pluginInitialize.
    cordova.getActivity().unregisterReceiver(networkReceiver);
  }

  /**
   * Returns true for each known action and false otherwise. play, pause and setUri answer the
   * callback after their UI-thread work, while seek, setZoomMode and setSubtitleMode answer
   * immediately, before that work runs.
   */
  public boolean execute(final String action, final JSONArray args, final CallbackContext context) throws JSONException {
    if ("play".equals(action)) {
      // Cleared on the calling thread so timeupdate events are not held back after play is
      // requested.
      buffering = false;
      cordova.getActivity().runOnUiThread(() -> {
        // A player that is not ready yet, as after a seek, gets playWhenReady too, so it starts
        // once ready even after an earlier pause.
        if (player != null) {
          player.setPlayWhenReady(true);
          // When the player is already READY, playback is announced and the position timer started
          // right away. Otherwise the STATE_READY branch of playerListener does this once the
          // player is ready.
          if (player.getPlaybackState() == Player.STATE_READY) {
            startPlayback();
          }
        }
        context.success();
      });
      return true;
    } else if ("pause".equals(action)) {
      cordova.getActivity().runOnUiThread(() -> {
        if (player != null) {
          player.setPlayWhenReady(false);
          // Clears keep-screen-on and sends onPause even if the player was already paused.
          pausePlayback();
        }
        context.success();
      });
      return true;
    } else if ("setUri".equals(action)) {
      cordova.getActivity().runOnUiThread(() -> {
        // Runs before the URI is read, so an unload or a failed load also stops the timer and
        // clears per-source state.
        resetState();
        try {
          String uri = args.getString(0);
          // A JSON null reaches here as the text "null". That, an empty string and about:blank all
          // unload the player instead of loading a source.
          if (uri == null || uri.equals("null") || uri.length() == 0 || uri.equals("about:blank")) {
            releasePlayer();
          } else {
            loadSource(uri);
          }
        } catch (Exception e) {
          e.printStackTrace();
          releasePlayer();
          context.error("setUri failed");
          return;
        }
        context.success();
      });
      return true;
    } else if ("seek".equals(action)) {
      // The argument is read on the calling thread, so a bad argument throws JSONException to
      // Cordova before any UI work is posted. The value is in milliseconds.
      int seekTo = args.getInt(0);
      cordova.getActivity().runOnUiThread(() -> seekTo(seekTo));
      context.success();
      return true;
    } else if ("setZoomMode".equals(action)) {
      final int mode = args.getInt(0);
      cordova.getActivity().runOnUiThread(() -> {
        // Mode 1 fills the view by cropping. Every other value fits the whole video inside the
        // view.
        int resizeMode = (mode == 1) ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT;
        playerView.setResizeMode(resizeMode);
      });
      context.success();
      return true;
    } else if ("setSubtitleMode".equals(action)) {
      final String mode = args.getString(0);
      final String lang = args.getString(1);
      // An empty language becomes null, which clears the preferred text language.
      cordova.getActivity().runOnUiThread(() -> setSubtitleMode(mode, lang.equals("") ? null : lang));
      context.success();
      return true;
    }
    return false;
  }

  /**
   * Requires a non-null player. Returns true only when the player is READY and playWhenReady is
   * set, so a buffering player counts as not playing.
   */
  public boolean isPlaying() {
    return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
  }

  /**
   * Forwards transfer events to the shared bandwidthMeter, so the estimate is built from media
   * segment downloads. Initializing events are always forwarded because response headers are not
   * known yet.
   */
  class PlaylistTransferListener implements TransferListener {
    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
      bandwidthMeter.onTransferInitializing(source, dataSpec, isNetwork);
    }

    // Playlist and text responses are left out of the bandwidth estimate
    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
      // Local transfers are always counted. Network transfers are counted only when the response
      // is not a playlist or text.
      if (!isNetwork || !isHlsContent(source)) {
        bandwidthMeter.onTransferStart(source, dataSpec, isNetwork);
      }
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
      if (!isNetwork || !isHlsContent(source)) {
        bandwidthMeter.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
      }
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
      if (!isNetwork || !isHlsContent(source)) {
        bandwidthMeter.onTransferEnd(source, dataSpec, isNetwork);
      }
    }

    /**
     * Needs exactly one content-type value; zero or several return false, so such responses are
     * counted. For example, "application/vnd.apple.mpegURL" and "text/vtt" return true, and
     * "video/mp2t" returns false. The playlist types are matched case-insensitively, but the
     * "text/" prefix is case-sensitive.
     */
    private boolean isHlsContent(DataSource source) {
      List<String> contentTypeList = source.getResponseHeaders().get("content-type");
      if (contentTypeList != null && contentTypeList.size() == 1) {
        String contentType = contentTypeList.get(0);
        if (contentType.equalsIgnoreCase("application/x-mpegURL")
                || contentType.equalsIgnoreCase("application/vnd.apple.mpegURL")) {
          return true;
        } else return contentType.startsWith("text/");
      }
      return false;
    }
  }

  /**
   * Returns 0 until the source is prepared. Otherwise it converts the window-relative position to
   * a position from the start of the current period. For example, 10,000 ms in the window with the
   * period starting 60,000 ms before the window (positionInWindowMs -60,000) gives 70,000. Results
   * below 0 are clamped to 0.
   */
  private long getPosition() {
    if (player == null || !prepared) {
      return 0;
    }
    long position = player.getCurrentPosition();
    Timeline timeline = player.getCurrentTimeline();
    if (!timeline.isEmpty()) {
      position -= timeline.getPeriod(player.getCurrentPeriodIndex(), period).getPositionInWindowMs();
    }
    return Math.max(position, 0);
  }

  /**
   * Runs on the timer thread every 250 ms. There it only checks for a player, then posts the real
   * work to the UI thread.
   */
  private Runnable positionUpdater = new Runnable() {
    @Override
    public void run() {
      if (player == null) {
        return;
      }

      // The timer is captured here so that a tick posted before resetState replaced or cleared
      // positionTimer is dropped on the UI thread.
      final ScheduledThreadPoolExecutor timer = positionTimer;
      cordova.getActivity().runOnUiThread(() -> {
        if (timer != positionTimer || player == null) {
          return;
        }
        if (!prepared) {
          return;
        }
        long position = getPosition();
        // An unchanged position, as when paused or stalled, sends nothing.
        if (position == lastPosition) {
          return;
        }
        // Has an effect only after STATE_READY has marked a seek SEEK_COMPLETE. It then reports
        // "seeked" on the first position change.
        seekComplete();
        if (!buffering) {
          // Positions are sent in seconds, for example 12,500 ms as 12.5. No timeupdate is sent
          // while buffering, but lastPosition is still updated.
          sendProgressEvent("timeupdate", position / 1000.0);
        }
        lastPosition = position;
      });
    }
  };

  /**
   * Handles audio focus requested in loadSource. It uses player without a null check, so it relies
   * on the player existing while focus is held. resumeOnGain records whether playback should
   * resume when focus returns.
   */
  private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
    private boolean resumeOnGain = false;
    // False after any change other than a gain, so a second loss in a row does not overwrite
    // resumeOnGain with the already-paused state. For example, a transient loss while playing sets
    // resumeOnGain true and pauses; a following permanent loss keeps it true, and the next gain
    // resumes playback.
    private boolean resumeAllowed = true;

    @Override public void onAudioFocusChange(int focusChange) {
      switch (focusChange) {

        // Restores full volume after ducking or muting. A live stream that resumes jumps to its
        // window's default position instead of playing from where it stopped.
        case AudioManager.AUDIOFOCUS_GAIN:
          player.setVolume(1f);
          if (resumeOnGain) {
            if (getStreamType(PlayerPlugin.this) == PlaybackState.LIVE) {
              player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
            }
            player.setPlayWhenReady(true);
            resumeOnGain = false;
          }
          break;

        case AudioManager.AUDIOFOCUS_LOSS:
          if (resumeAllowed) {
            resumeOnGain = player.getPlayWhenReady();
          }
          player.setPlayWhenReady(false);
          break;

        // A live stream is muted and keeps playing. Other streams pause and remember whether to
        // resume.
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          if (getStreamType(PlayerPlugin.this) == PlaybackState.LIVE) {
            player.setVolume(0f);
          } else {
            if (resumeAllowed) {
              resumeOnGain = player.getPlayWhenReady();
            }
            player.setPlayWhenReady(false);
          }
          break;

        // A live stream drops to 30% volume. Other streams pause, as for a transient loss.
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          if (getStreamType(PlayerPlugin.this) == PlaybackState.LIVE) {
            player.setVolume(0.3f);
          } else {
            if (resumeAllowed) {
              resumeOnGain = player.getPlayWhenReady();
            }
            player.setPlayWhenReady(false);
          }
          break;

      }
      // Set after the switch so the cases above see the value left by the previous focus change.
      resumeAllowed = (focusChange == AudioManager.AUDIOFOCUS_GAIN);
    }
  };

  private Player.EventListener playerListener = new Player.EventListener() {

    // Only the first non-empty timeline after a reset is used. JavaScript receives _startDate only
    // when the first window has a start time.
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
      if (startDate == C.TIME_UNSET && !timeline.isEmpty()) {
        Timeline.Window window = new Timeline.Window();
        timeline.getWindow(0, window);
        long windowStartTimeMs = window.windowStartTimeMs;
        if (windowStartTimeMs != C.TIME_UNSET) {
          startDate = windowStartTimeMs;
          webView.sendJavascript("PlayerPlugin._startDate = " + startDate);
        } else {
          startDate = 0;
        }
      }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      switch (playbackState) {
        case Player.STATE_IDLE:
          Log.i(TAG, "idle");
          break;
        case Player.STATE_BUFFERING:
          Log.i(TAG, "buffering");
          if (!buffering) {
            buffering = true;
            sendStateToJs("waiting");
          }
          break;
        case Player.STATE_READY:
          Log.i(TAG, "ready");
          buffering = false;
          // The ready work is posted to the UI thread, where execute's handlers also read prepared
          // and seekState.
          cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Setting this lets getPosition return real values and lets seekTo act at once
              // instead of deferring.
              prepared = true;
              if (seekState == SeekState.SEEKING) {
                seekState = SeekState.SEEK_COMPLETE;
                seekComplete();
              }
              if (prepared) {
                int duration = (int) player.getDuration();
                // A deferred seek runs once the duration is non-zero and is clamped to just before
                // the end. For example, a pending 120,000 ms with a 90,000 ms duration seeks to
                // 89,999.
                if (pendingSeekPosition != -1 && duration != 0) {
                  if (pendingSeekPosition >= duration) {
                    pendingSeekPosition = duration - 1;
                  }
                  seekTo(pendingSeekPosition);
                  pendingSeekPosition = -1;
                }
              }
              if (player.getDuration() != C.TIME_UNSET) {
                // Duration is sent in milliseconds, unlike timeupdate, which is sent in seconds.
                sendProgressEvent("durationchange", player.getDuration());
              }
              // A ready player with playWhenReady set is announced as playing, and the position
              // timer is started.
              if (isPlaying()) {
                startPlayback();
              }
            }
          });
          break;
        case Player.STATE_ENDED:
          Log.i(TAG, "ended");
          buffering = false;
          sendStateToJs("ended");
          break;
      }
    }

    // Sends one metadata object per source, holding startDate and every text track with its label,
    // language, kind and mode.
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      // A source loaded into a reused player first resets the tracks to none: nothing to report yet.
      if (trackGroups.isEmpty()) return;
      // Report metadata once per source
      if (reportedTrackGroups == null) {
        JSONObject meta = new JSONObject();
        Timeline.Window window = new Timeline.Window();
        player.getCurrentTimeline().getWindow(0, window);
        try {
          if (window.windowStartTimeMs != C.TIME_UNSET) {
            meta.put("startDate", window.windowStartTimeMs);
          }

          JSONArray subtitles = new JSONArray();
          // Text tracks come from renderers of text type in the selector's mapped info, not from
          // the trackGroups argument.
          MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();

          for(int renderer = 0; renderer < trackInfo.getRendererCount(); ++renderer) {
            if (trackInfo.getRendererType(renderer) == C.TRACK_TYPE_TEXT) {
              TrackGroupArray groups = trackInfo.getTrackGroups(renderer);

              for(int groupIndex = 0; groupIndex < groups.length; ++groupIndex) {
                TrackGroup group = groups.get(groupIndex);

                for(int index = 0; index < group.length; ++index) {
                  Format format = group.getFormat(index);
                  JSONObject subtitle = new JSONObject();

                  subtitle.put("label", format.label);
                  subtitle.put("language", format.language);
                  // A track is labeled "captions" when it has any of these three role flags, and
                  // "subtitles" otherwise. applySubtitleMode uses the same set for "captions".
                  subtitle.put("kind", (format.roleFlags & (C.ROLE_FLAG_CAPTION | C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND | C.ROLE_FLAG_TRANSCRIBES_DIALOG)) != 0 ? "captions" : "subtitles");

                  // A track shows as "showing" only when some selection holds this exact group
                  // object and index. Groups are compared by identity.
                  boolean enabled = false;
                  for(int selectionIndex = 0; selectionIndex < trackSelections.length; ++selectionIndex) {
                    ExoTrackSelection selection = (ExoTrackSelection) trackSelections.get(selectionIndex);
                    if (selection != null && selection.getTrackGroup() == group && selection.getSelectedIndexInTrackGroup() == index) {
                      enabled = true;
                    }
                  }
                  subtitle.put("mode", enabled ? "showing" : "disabled");
                  subtitles.put(subtitle);
                }
              }
            }
          }

          meta.put("subtitles", subtitles);
          webView.sendJavascript("PlayerPlugin.onMeta(" + meta.toString() + ")");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Set even when building the JSON failed, so the metadata is not retried for this source.
      reportedTrackGroups = trackGroups;
    }

    // On the UI thread, JavaScript gets onPause when the player is not playing or the error came
    // from the source. It then gets onError with the numeric error type.
    @Override
    public void onPlayerError(ExoPlaybackException error) {
      cordova.getActivity().runOnUiThread(() -> {
        if (!isPlaying() || error.type == ExoPlaybackException.TYPE_SOURCE) {
          notifyPaused(PlayerPlugin.this);
        }
        notifyProgress(PlayerPlugin.this, "error", error.type);
      });
    }

  };

  /**
   * Static and given the plugin explicitly, so anonymous listeners can call it with
   * PlayerPlugin.this.
   */
  static private PlaybackState getStreamType(PlayerPlugin plugin) {
    SimpleExoPlayer player = plugin.player;
    if (player == null) {
      return PlaybackState.UNKNOWN;
    }
    Timeline timeline = player.getCurrentTimeline();
    boolean isLiveContent = !timeline.isEmpty() && timeline.getWindow(player.getCurrentWindowIndex(), new Timeline.Window()).isDynamic;
    if (!isLiveContent) {
      return PlaybackState.VOD;
    }
    Object manifest = player.getCurrentManifest();
    // Only an HLS manifest whose playlist type is EVENT counts as EVENT. Every other dynamic
    // window counts as LIVE.
    boolean event = (manifest instanceof HlsManifest) && ((HlsManifest) manifest).mediaPlaylist.playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_EVENT;
    return event ? PlaybackState.EVENT : PlaybackState.LIVE;
  }

  static private void notifyProgress(PlayerPlugin plugin, String event, double data) {
    plugin.sendProgressEvent(event, data);
  }

  /**
   * Like pausePlayback, but reachable from the static helpers.
   */
  static private void notifyPaused(PlayerPlugin plugin) {
    plugin.cordova.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    plugin.sendStateToJs("pause");
  }

  /**
   * The values are always stored. When no track selector exists yet, loadSource applies them when
   * it creates the player.
   */
  private void setSubtitleMode(String mode, String language) {
    subtitleMode = mode;
    subtitleLanguage = language;
    applySubtitleMode();
  }

  private void applySubtitleMode() {
    if (trackSelector != null) {
      DefaultTrackSelector.ParametersBuilder builder = trackSelector.getParameters().buildUpon();
      // Resets the disabled flags first, so leaving "disabled" lets default and autoselect tracks
      // be chosen again.
      builder.setDisabledTextTrackSelectionFlags(0);
      if (subtitleMode.equals("system")) {
        builder.setPreferredTextLanguageAndRoleFlagsToCaptioningManagerSettings(cordova.getActivity());
      } else if (subtitleMode.equals("disabled")) {
        builder.setPreferredTextLanguage(null);
        builder.setPreferredTextRoleFlags(0);
        // With no preferred language or role and default or autoselect flags ignored, no text
        // track is picked automatically.
        builder.setDisabledTextTrackSelectionFlags(C.SELECTION_FLAG_DEFAULT | C.SELECTION_FLAG_AUTOSELECT);
      } else {
        builder.setPreferredTextLanguage(subtitleLanguage);
        if (subtitleMode.equals("enabled")) {
          builder.setPreferredTextRoleFlags(C.ROLE_FLAG_SUBTITLE);
        } else if (subtitleMode.equals("captions")) {
          // The role flags that onTracksChanged reports as captions.
          builder.setPreferredTextRoleFlags(C.ROLE_FLAG_CAPTION | C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND | C.ROLE_FLAG_TRANSCRIBES_DIALOG);
        }
      }
      trackSelector.setParameters(builder.build());
    }
  }

  /**
   * Stacks the PlayerView at index 0 under a container holding the WebView at index 1. The WebView
   * is made transparent in loadSource so the video shows through, with black behind both.
   */
  private void initPlayerView() {
    Activity activity = cordova.getActivity();
    // Initialize bandwidth meter
    bandwidthMeter = new DefaultBandwidthMeter.Builder(activity).build();

    FrameLayout layout = new FrameLayout(activity);
    FrameLayout.LayoutParams fillParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    FrameLayout.LayoutParams fillParentCenter = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    fillParentCenter.gravity = Gravity.CENTER;
    FrameLayout.LayoutParams fillParentCenterMargin = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    playerView = new PlayerView(activity);
    // There are no built-in controls, and the view cannot take focus, so playback is driven from
    // the page.
    playerView.setUseController(false);
    playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    playerView.setFocusable(false);
    layout.addView(playerView, 0, fillParentCenter);
    View webViewView = webView.getView();
    layout.setBackgroundColor(Color.BLACK);
    // The WebView is taken out of its parent and put inside the new layout, which is then added to
    // that same parent.
    ViewGroup viewParent = (ViewGroup) webViewView.getParent();
    viewParent.removeView(webViewView);
    FrameLayout webViewParent = new FrameLayout(activity);
    // Only the WebView's container applies system-window insets, while the PlayerView's layout
    // flags let video extend under the system bars.
    webViewParent.setFitsSystemWindows(true);
    webViewParent.addView(webViewView, fillParent);
    layout.addView(webViewParent, 1, fillParentCenterMargin);
    viewParent.addView(layout, fillParent);
  }

  /**
   * Must run on the UI thread. Each load requests audio focus, routes volume keys to the music
   * stream and makes the WebView transparent.
   */
  private void loadSource(String uri) {
    Activity activity = cordova.getActivity();
    final Context context = activity;
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    // Set background to transparent
    webView.getView().setBackgroundColor(Color.TRANSPARENT);

    if (player == null) {
      // Initialize track selector
      ExoTrackSelection.Factory videoTrackSelectionFactory =
              new AdaptiveTrackSelection.Factory(3000,
                      25000,
                      25000,
                      .7f,
                      .75f,
                      Clock.DEFAULT);
      // The adaptive factory above waits 3 s of good conditions before switching up, and uses 70%
      // of the estimated bandwidth.
      trackSelector = new DefaultTrackSelector(context, videoTrackSelectionFactory);
      DefaultTrackSelector.ParametersBuilder selectorBuilder = new DefaultTrackSelector.ParametersBuilder(context);
      selectorBuilder.setAllowAudioMixedMimeTypeAdaptiveness(true);
      selectorBuilder.setAllowVideoMixedMimeTypeAdaptiveness(true);
      selectorBuilder.setAllowVideoNonSeamlessAdaptiveness(true);
      Point display = Util.getCurrentDisplayModeSize(activity);
      // Tracks are limited to the display size, and the viewport is treated as unable to change
      // orientation.
      selectorBuilder.setViewportSize(display.x, display.y, false);
      trackSelector.setParameters(selectorBuilder.build());
      // Applies any subtitle preferences stored before the player existed.
      applySubtitleMode();

      // Initialize renderer
      RenderersFactory renderersFactory = new DefaultRenderersFactory(activity);

      // Initialize load control
      int bufferPlayback = 300;
      int bufferPlaybackAfterRebuffer = 5000;
      int minBufferMs = 15000;
      int maxBufferMs = 300000;
      // Playback starts after 300 ms of buffer, or 5 s after a rebuffer. The buffer is kept
      // between 15 s and 300 s.
      LoadControl loadControl = new DefaultLoadControl.Builder()
              .setBufferDurationsMs(minBufferMs,
                      maxBufferMs,
                      bufferPlayback,
                      bufferPlaybackAfterRebuffer)
              .createDefaultLoadControl();

      player = new SimpleExoPlayer.Builder(activity, renderersFactory)
              .setTrackSelector(trackSelector)
              .setLoadControl(loadControl)
              .setBandwidthMeter(bandwidthMeter)
              .build();
      player.addListener(playerListener);
      // Logs player events to logcat.
      player.addAnalyticsListener(new EventLogger(trackSelector));

      // Configure audio attributes
      AudioAttributes attrs =
              new AudioAttributes.Builder()
                      .setContentType(C.CONTENT_TYPE_MOVIE)
                      .setFlags(0)
                      .setUsage(C.USAGE_MEDIA)
                      .build();
      // false leaves audio focus to audioFocusListener instead of the player.
      player.setAudioAttributes(attrs, false);

      playerView.setPlayer(player);
    } else {
      // When reusing the player, volume is restored because the focus listener may have ducked or
      // muted it.
      player.stop(false);
      player.setVolume(1.0f);
    }

    // Called again after the player is stopped, so the new source starts with cleared per-source
    // state.
    resetState();

    // Create media source
    Uri uriObj = Uri.parse(uri);
    // Network requests use the shared OkHttp client. DefaultDataSourceFactory reports transfers to
    // PlaylistTransferListener and also handles non-network URIs.
    DataSource.Factory dataSourceFactory = new OkHttpDataSourceFactory(httpClient, Util.getUserAgent(context, "PlayerPlugin"));
    DefaultDataSourceFactory dataSource = new DefaultDataSourceFactory(context,
            new PlaylistTransferListener(),
            dataSourceFactory);
    HlsMediaSource.Factory ms = new HlsMediaSource.Factory(dataSource);
    // A failed load is retried at least 61 times before it becomes an error.
    ms.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(61));
    // Lets preparation finish from the playlists alone when they describe the tracks, without
    // loading media segments first.
    ms.setAllowChunklessPreparation(true);
    MediaSource mediaSource = ms.createMediaSource(uriObj);

    // Prepare the player.
    player.prepare(mediaSource, true, true);

    // Play when ready
    player.setPlayWhenReady(true);
  }

  /**
   * Does nothing when there is no player. Clearing trackSelector makes applySubtitleMode only
   * store preferences until the next load.
   */
  private void releasePlayer() {
    if (player != null) {
      playerView.setPlayer(null);
      player.release();
      player = null;
      trackSelector = null;
      audioManager.abandonAudioFocus(audioFocusListener);
      // USE_DEFAULT_STREAM_TYPE hands volume keys back to the default stream.
      cordova.getActivity().setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
  }

  /**
   * Keeps the screen on and announces play. The timer is created only when none exists, so
   * repeated calls do not stack ticks.
   */
  private void startPlayback() {
    cordova.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    sendStateToJs("play");
    if (positionTimer == null) {
      positionTimer = new ScheduledThreadPoolExecutor(1);
      // Periodic ticks stop once resetState shuts the executor down.
      positionTimer.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
      positionTimer.scheduleAtFixedRate(positionUpdater, 0, 250, TimeUnit.MILLISECONDS);
    }
  }

  private void pausePlayback() {
    cordova.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    sendStateToJs("pause");
  }

  /**
   * shutdownNow stops future ticks. A tick already posted to the UI thread is discarded by the
   * identity check in positionUpdater.
   */
  private void resetState() {
    try {
      if (positionTimer != null) {
        positionTimer.shutdownNow();
        positionTimer = null;
      }
      prepared = false;
      buffering = false;
      seekState = SeekState.NO_SEEK;
      pendingSeekPosition = -1;
      lastPosition = -1;
      startDate = C.TIME_UNSET;
      reportedTrackGroups = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps each state name to a JavaScript callback. Unknown names send nothing.
   */
  private void sendStateToJs(String state) {
    switch (state) {
      case "play":
        webView.sendJavascript("PlayerPlugin.onPlay()");
        break;
      case "pause":
        webView.sendJavascript("PlayerPlugin.onPause()");
        break;
      case "waiting":
        webView.sendJavascript("PlayerPlugin.onWaiting()");
        break;
      case "ended":
        webView.sendJavascript("PlayerPlugin.onCompleted()");
        break;
      case "seeked":
        webView.sendJavascript("PlayerPlugin.onSeekComplete()");
        break;
    }
  }

  /**
   * The double is concatenated into the script. For example, 12.5 becomes
   * PlayerPlugin.onProgress(12.5). Unknown events send nothing.
   */
  private void sendProgressEvent(String event, double data) {
    switch (event) {
      case "timeupdate":
        webView.sendJavascript("PlayerPlugin.onProgress(" + data + ")");
        break;
      case "durationchange":
        webView.sendJavascript("PlayerPlugin.onDuration(" + data + ")");
        break;
      case "error":
        webView.sendJavascript("PlayerPlugin.onError(" + data + ")");
        break;
    }
  }

  /**
   * Takes milliseconds. lastPosition is refreshed first, so both the distance check below and the
   * timer compare against the pre-seek position.
   */
  private void seekTo(long position) {
    lastPosition = getPosition();

    // Before the source is prepared, or while the duration is 0, the target is only stored. The
    // STATE_READY handler replays it.
    if (!prepared || (player != null && player.getDuration() == 0)) {
      pendingSeekPosition = (int) position;
      return;
    }

    if (player != null) {
      long destination = position;

      // For far seeks, land just after the start of the HLS segment that contains the target
      if (Math.abs(lastPosition - position) > 35000) {
        Object manifest = player.getCurrentManifest();

        if (manifest instanceof HlsManifest) {
          HlsMediaPlaylist mediaPlaylist = ((HlsManifest) manifest).mediaPlaylist;

          // Positions arrive in milliseconds, while playlist times are in microseconds relative to
          // the playlist's start.
          long target = position * 1000;
          for (HlsMediaPlaylist.Segment segment : mediaPlaylist.segments) {
            if (segment.relativeStartTimeUs + segment.durationUs > target) {
              destination = segment.relativeStartTimeUs / 1000 + 1;
              break;
            }
          }
        }
      }

      // The STATE_READY handler turns this into SEEK_COMPLETE.
      seekState = SeekState.SEEKING;
      player.seekTo(player.getCurrentWindowIndex(), destination);
    }
  }

  /**
   * Acts only after a seek has completed. When not playing, it sends the new position at once
   * instead of waiting for a timer tick.
   */
  private void seekComplete() {
    if (seekState == SeekState.SEEK_COMPLETE) {
      sendStateToJs("seeked");
      if (!isPlaying()) {
        sendProgressEvent("timeupdate", getPosition() / 1000.0);
      }
      seekState = SeekState.NO_SEEK;
    }
  }

  /**
   * Bridges OkHttp cookies to the WebView's cookie store in both directions.
   */
  class WebViewCookieJar implements CookieJar {
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
      ICordovaCookieManager cookieManager = webView.getCookieManager();
      String cookieHeader = cookieManager.getCookie(url.toString());
      if (cookieHeader != null && !cookieHeader.isEmpty()) {
        // The cookie header is split on semicolons. For example, "a=1; b=2" yields cookies a and b
        // for this URL, and tokens that fail to parse are dropped.
        String[] tokens = cookieHeader.split(";");
        List<Cookie> cookies = new ArrayList<>(tokens.length);
        for(String token : tokens) {
          Cookie cookie = Cookie.parse(url, token);
          if (cookie != null) {
            cookies.add(cookie);
          }
        }
        return cookies;
      } else {
        return Collections.emptyList();
      }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
      for(Cookie cookie : cookies) {
        ICordovaCookieManager cookieManager = webView.getCookieManager();
        // Each cookie is stored under the full request URL, so its scheme and path apply.
        cookieManager.setCookie(url.toString(), cookie.toString());
      }
    }
  }

}

/*
 * Shows a compass arrow along with degree and cardinal-direction text. A Compass object is created
 * once the view exists, and its listener passes each new azimuth to adjustArrow. adjustArrow
 * animates the arrow from the previous heading to the new one and updates both labels. The compass
 * is started in onStart and onResume, and stopped in onPause and onStop.
 */
package com.torsalin.driving.navigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

public class CompassFragment extends Fragment {

  /**
   * Last azimuth shown, used as the start angle of the next rotation.
   */
  private float currentAzimuth;
  private Compass compass;
  private ImageView arrowView;

  ConstraintLayout standardTypeLayout;
  TextView standardCompassTextView, standardDirectionTextView;
  String compassType = "";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_compass,viewGroup,false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    standardTypeLayout = view.findViewById(R.id.standardTypeLayout);
    standardCompassTextView = view.findViewById(R.id.standardCompassTextView);
    standardDirectionTextView = view.findViewById(R.id.standardDirectionTextView);
    arrowView = view.findViewById(R.id.main_image_hands);

    // Must run before onStart, which calls compass.start(); in the fragment lifecycle,
    // onViewCreated runs before onStart.
    setupCompass();
  }

  @Override
  public void onStart() {
    super.onStart();

    Log.d("Compass", "start compass");
    compass.start();
  }

  @Override
  public void onPause() {
    super.onPause();

    compass.stop();
  }

  @Override
  public void onResume() {
    super.onResume();
    compass.start();
  }

  @Override
  public void onStop() {
    super.onStop();

    Log.d("Compass", "stop compass");
    compass.stop();
  }

  private void setupCompass() {
    compass = new Compass(getActivity());
    compass.setListener(new Compass.CompassListener() {
      @Override
      public void onNewAzimuth(float azimuth) {
        adjustArrow(azimuth);
      }
    });
  }

  private void adjustArrow(float azimuth) {
    // The angles are negated so the image turns against the heading, pivoting on its center. For
    // example, moving from 10 to 30 rotates from -10 to -30 degrees.
    Animation an = new RotateAnimation(-currentAzimuth, -azimuth,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f);
    currentAzimuth = azimuth;
    // The int cast truncates, so 359.7 is shown as "359°".
    standardCompassTextView.setText((int) currentAzimuth+"°");
    if((int) currentAzimuth>=158 && (int) currentAzimuth<=202){
      standardDirectionTextView.setText("S");
    }
    String[] direction = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    // Each sector covers 45 degrees. For example, 100/45 ≈ 2.22 rounds to 2, giving "E"; 350/45 ≈
    // 7.78 rounds to 8, and the final % 8 wraps it to 0, giving "N".
    standardDirectionTextView.setText(direction[(int) Math.round(currentAzimuth % 360.0 / 45.0) % 8]);

    an.setDuration(500);
    an.setRepeatCount(0);
    // Keeps the arrow at its end angle after the animation, so it matches currentAzimuth for the
    // next rotation.
    an.setFillAfter(true);

    arrowView.startAnimation(an);

  }

}

/*
 * An activity that only inflates the activity_trip_flutter_loading layout when created and adds no
 * other logic.
 */
package ctrip.android.flutter.router

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ctrip.android.flutter.R

class TripFlutterLoadingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_flutter_loading)
    }
}

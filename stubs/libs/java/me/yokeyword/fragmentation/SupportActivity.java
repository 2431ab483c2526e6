// Stand-in for the Fragmentation library: the activity that hosts SupportFragments.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
}

/*
 * Caches the title, background and marker views of one health-knowledge row.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HealthKnowledgeHolder {

    TextView title;
    ImageView backgroundImage;
    ImageView redIcon;
}

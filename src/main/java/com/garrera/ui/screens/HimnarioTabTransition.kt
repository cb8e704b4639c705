/*
 * Sets how animated content keyed by a Hymn swaps: the new content fades in while the old content
 * fades out at the same time.
 */
package com.garrera.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

import com.garrera.data.Hymn

internal val HimnarioTabTransition:
    AnimatedContentTransitionScope<Hymn>.() -> ContentTransform = {
        fadeIn() togetherWith fadeOut()
    }

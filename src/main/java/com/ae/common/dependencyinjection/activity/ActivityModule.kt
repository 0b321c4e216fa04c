/*
 * Hilt module installed in the activity component. It turns the injected Activity into the
 * AppCompatActivity, LayoutInflater and FragmentManager that the activity's classes ask for, and
 * it supplies one DeviceHelper per activity.
 */
package com.ae.common.dependencyinjection.activity

import android.app.Activity
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.ae.common.device.DeviceHelper

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.scopes.ActivityScoped

@InstallIn(ActivityComponent::class)
@Module
abstract class ActivityModule {

    companion object {

        /**
         * Throws ClassCastException for any Activity that is not an AppCompatActivity, and
         * fragmentManager below depends on this cast.
         */
        @Provides
        fun appCompatActivity(activity: Activity) = activity as AppCompatActivity

        @Provides
        fun layoutInflater(activity: Activity): LayoutInflater = LayoutInflater.from(activity)

        @Provides
        fun fragmentManager(activity: AppCompatActivity): FragmentManager = activity.supportFragmentManager

        @ActivityScoped
        @Provides
        fun deviceHelper() = DeviceHelper()

    }

}

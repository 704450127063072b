/*
 * Carries the knowledge activity so the adapter can change its selection and views.
 */
package com.aries.launcher.knowledge

internal class ConstellationItemListener(val activity: HoroscopeKnowledgeActivity)

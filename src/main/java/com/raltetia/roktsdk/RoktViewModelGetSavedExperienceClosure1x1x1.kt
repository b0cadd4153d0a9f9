/*
 * Suspend function object that, when launched in a coroutine, passes its captured experience to
 * the view model's saved-experience handling.
 */
package com.raltetia.roktsdk

import network.model.ExperienceResponse2
import kotlinx.coroutines.CoroutineScope

internal class RoktViewModelGetSavedExperienceClosure1x1x1(
    private val viewModel: RoktViewModel,
    private val experience: ExperienceResponse2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.handleSavedExperience(experience)
    }
}

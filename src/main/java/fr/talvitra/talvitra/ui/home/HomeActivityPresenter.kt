/*
 * Home presenter that holds the injected Navigator and has no behavior of its own.
 */
package fr.talvitra.talvitra.ui.home

import fr.talvitra.talvitra.navigation.Navigator

import javax.inject.Inject

class HomeActivityPresenter @Inject constructor(val navigator: Navigator) {
}

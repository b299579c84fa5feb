/*
 * Base for setup classes that receive the Application.
 */
package pl.norririo.framework.core.configuration

import android.app.Application

abstract class Initializator(val app: Application)

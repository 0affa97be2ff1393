/*
 * Declares a Serializable class that has no fields or behaviour.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

class EmptyModel : Serializable {
}

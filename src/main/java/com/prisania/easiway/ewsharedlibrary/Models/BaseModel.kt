/*
 * Serializable base that carries a model name string for subclasses.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

open class BaseModel : Serializable {
    var _model_name: String? = null
}

package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

/**
 * Parcelled by Java serialization (PaperParcelTripModel's SerializableAdapter); the app reads none
 * of its fields.
 */
class PartnerEntityModel() : Serializable

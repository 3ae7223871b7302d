/*
 * Stores banners as rows of the Room table banners and converts each row to and from the Banner
 * model field by field, so a banner passed through fromModel and then toModel keeps every value.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.data.model.Banner

/**
 * Room keys rows by id alone, so two banners with the same id cannot both be stored.
 */
@Entity(tableName = "banners")
data class BannerEntity(
    @PrimaryKey
    val id: String,
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val tag: String,
    val actionUrlOrCourseId: String,
    val isEnabled: Boolean
) {
    fun toModel() = Banner(
        id = id,
        title = title,
        subtitle = subtitle,
        imageUrl = imageUrl,
        tag = tag,
        actionUrlOrCourseId = actionUrlOrCourseId,
        isEnabled = isEnabled
    )

    companion object {
        fun fromModel(banner: Banner) = BannerEntity(
            id = banner.id,
            title = banner.title,
            subtitle = banner.subtitle,
            imageUrl = banner.imageUrl,
            tag = banner.tag,
            actionUrlOrCourseId = banner.actionUrlOrCourseId,
            isEnabled = banner.isEnabled
        )
    }
}

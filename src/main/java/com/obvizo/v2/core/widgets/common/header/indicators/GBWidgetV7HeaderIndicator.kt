/*
 * Supplies and styles the header cell of a widget. getViewCell creates a WGrenadineHeaderCell and
 * getUIParameters builds its parameters from the item's parent section id and group id. initCell
 * gives the cell a background helper that holds shadow, fill, border and, optionally, shape.
 * refreshCell then binds the title, click listeners, margins, group background info and corner
 * shapes for the current item. Both initCell and refreshCell cast the view and the parameters to
 * the header cell types, so they only work with objects from getViewCell and getUIParameters.
 */
package com.obvizo.v2.core.widgets.common.header.indicators

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundGridInfo
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListInfo
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetBaseIndicator
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader
import com.obvizo.v2.core.widgets.common.header.views.WGrenadineHeaderCell

class GBWidgetV7HeaderIndicator(widgetItem: GBWidgetItem) : WidgetBaseIndicator(widgetItem) {
    override fun getViewCell(context: Context, parent: ViewGroup): WGrenadineHeaderCell {
        return WGrenadineHeaderCell(context)
    }

    override fun getObjectData(): GBWidgetHeader {
        // Throws ClassCastException if the widget item is not a GBWidgetHeader.
        return widgetItem as GBWidgetHeader
    }

    override fun getUIParameters(sectionId: String): WGrenadineHeaderCell.WGrenadineHeaderUIParams {
        return WGrenadineHeaderCell.WGrenadineHeaderUIParams(
            widgetItem.parentGroupSectionId,
            widgetItem.groupId
        )
    }

    override fun initCell(
        gbRecyclerViewHolder: GBRecyclerViewHolder<View>,
        uiParameters: CommonListCellBaseUIParameters
    ) {
        // Both casts throw unless the holder wraps a WGrenadineHeaderCell and the parameters came
        // from getUIParameters.
        val cell = gbRecyclerViewHolder.itemView as WGrenadineHeaderCell
        val params = uiParameters as WGrenadineHeaderCell.WGrenadineHeaderUIParams

        cell.initUI(params)

        val backgroundHelper = GBUIBackgroundDrawHelper()
        // The shadow is given the same background shape as the fill, so it follows that outline,
        // and it is added only when shadowOnWidget is set.
        if (params.shadowOnWidget) {
            backgroundHelper.setShadow(
                uiParameters.mShadow.toGBUIShadow(), uiParameters.mBackgroundShape.toGBUIShape()
            )
        }
        backgroundHelper.setBackground(params.widgetBackground.toGBUIBackgroundV2())
        backgroundHelper.setBorderColor(params.widgetBorder.color)
        // The border size is converted with getPx before it reaches the helper.
        backgroundHelper.setBorderSize(getPx(params.widgetBorder.size))
        // Without shapeOnWidget no shape is set on the helper.
        if (params.shapeOnWidget) backgroundHelper.setShape(uiParameters.mBackgroundShape.toGBUIShape())
        cell.globalBackgroundHelper = backgroundHelper
    }

    override fun refreshCell(
        viewHolder: GBRecyclerViewHolder<*>,
        adapter: GBBaseRecyclerAdapter<*>,
        uiParameters: CommonListCellBaseUIParameters,
        position: Int,
        columnPosition: Int
    ) {
        val cell = viewHolder.view as WGrenadineHeaderCell
        cell.setTitle(objectData.title)

        // The more button and the title share the item's click listener, so tapping either one
        // runs the same action.
        cell.getMoreButton().setOnClickListener(widgetItem.clickListener)
        cell.getTitle().setOnClickListener(widgetItem.clickListener)

        // The bottom margin is always 0, whatever the parameters hold.
        cell.setWidgetMargins(uiParameters.mMarginLeft, uiParameters.mMarginTop, uiParameters.mMarginRight, 0)

        val params = uiParameters as WGrenadineHeaderCell.WGrenadineHeaderUIParams

        // The header is always treated as the first row and first column of its group, and it
        // closes the group only when it is also the last item. Display types other than 114 and
        // 115 get null, which clears any earlier background info on a recycled cell.
        val backgroundInfo = when (widgetItem.widgetDisplayType) {
            // Grid display
            114 -> {
                BackgroundGridInfo(
                    widgetItem.groupId,
                    isFirst = true,
                    isLast = widgetItem.isLastItem,
                    isFirstColumn = true,
                    isLastColumn = true
                )
            }
            // List display
            115 -> {
                BackgroundListInfo(
                    widgetItem.groupId,
                    true,
                    widgetItem.isLastItem
                )
            }
            else -> {
                null
            }
        }
        cell.globalBackgroundListInfo = backgroundInfo

        // Clear the cell's own background color
        cell.getCellBackgroundView().setBgColor(Color.TRANSPARENT)

        // shapeOnWidget is checked first, so it wins when both flags are set. In that case the
        // bottom corners are shaped only when the header is the last item. shapeOnHeader alone
        // uses the default shape info, and with neither flag the header gets no shape.
        val addShape = if (params.shapeOnWidget) {
            GBBackgroundShapeInfo(
                bottomLeft = widgetItem.isLastItem,
                bottomRight = widgetItem.isLastItem
            )
        } else if (params.shapeOnHeader) {
            GBBackgroundShapeInfo()
        } else {
            GBBackgroundShapeInfo.asNoShape
        }
        cell.manageWidgetShape(params.mBackgroundShape, addShape)

        // With neither shape flag set, the cell falls back to a SHARP shape instead of the
        // configured one.
        val style = if (params.shapeOnHeader || params.shapeOnWidget) {
            params.mBackgroundShape
        } else {
            GBSettingsShape(null, GBUIShape.ShapeType.SHARP)
        }
        cell.manageCellShape(style, addShape)

        // The header background is applied after the shape setup.
        cell.setSettingsBackground(params.mHeaderBackground)
    }
}

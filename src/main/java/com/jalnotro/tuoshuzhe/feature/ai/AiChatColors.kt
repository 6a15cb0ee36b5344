package com.jalnotro.tuoshuzhe.feature.ai

import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface

/**
 * The AI chat's accent and card colours are the theme's rose and surface; cards are drawn on
 * Card with an SxpOutline border, like the other feature cards.
 */
internal val Rose = SxpRose
/**
 * Aliases only: changing the theme's surface colour changes every AI chat card.
 */
internal val Card = SxpSurface

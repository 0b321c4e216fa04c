package com.ae.portal.datamodel

/**
 * Reordering entries changes their ordinals and any comparison based on them.
 */
enum class AutoLineType {
    FirstHealthyDomain, // First Healthy Domain
    CompleteInfraTask, // Complete Infra Task
    NotUseInfra, // Not Use Infra
    None, // None
    Checking // Checking
}

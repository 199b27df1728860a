package com.rennemex.qms.fabric;

/*SYNTHETIC*/ class LedRenderer$1 {
}

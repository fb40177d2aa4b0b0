package ue

import tg.GradientElements

class ProductDetails(val title: String?, val description: String?, val price: String?, val gradient: GradientElements?)
